/*
 * MainScope component over UsersModule that needs a DataAccessLayerComponent parent yet declares
 * no methods.
 */
package DI.Modules.Components;

import DI.Modules.Modules.UsersModule;
import DI.Modules.Scopes.MainScope;

import dagger.Component;

@MainScope
@Component(dependencies = {DataAccessLayerComponent.class},
        modules = UsersModule.class)
public interface UsersComponent {

}
