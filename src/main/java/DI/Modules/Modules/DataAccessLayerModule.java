/*
 * Declares how the dependency graph builds the data access layer: one application-scoped
 * DataAccessLayer_2, constructed from the Context that ContextModule supplies.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.ApplicationScope;

import DataAccessLayer.DataAccessLayer_2;

import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = { ContextModule.class })
public class DataAccessLayerModule {

    @Provides
    @ApplicationScope
    public DataAccessLayer_2 dataAccessLayer(Context context)
    {
        return new DataAccessLayer_2(context);
    }
}
