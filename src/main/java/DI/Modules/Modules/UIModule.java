/*
 * Provides a MainScope UIHelper from its no-argument constructor, needing no other bindings.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.MainScope;

import Helpers.UIHelper;

import dagger.Provides;

@dagger.Module
public class UIModule {

    @Provides
    @MainScope
    public UIHelper getUIHelper()
    {
        return new UIHelper();
    }
}
