/*
 * MainScope component over the UI and logging modules that declares no methods, so it neither
 * provides nor injects anything.
 */
package DI.Modules.Components;

import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.UIModule;
import DI.Modules.Scopes.MainScope;

import dagger.Component;

@MainScope
@Component(modules = {UIModule.class, LoggingManagerModule.class})
public interface UIComponent {

}
