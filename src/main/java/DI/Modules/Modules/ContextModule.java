package DI.Modules.Modules;

import android.content.Context;

import dagger.Provides;

@dagger.Module
public class ContextModule {

    private final Context context;

    // Holds the application context that the other modules build their repositories with.
    public ContextModule(Context context)
    {
        this.context = context;
    }

    @Provides
    public Context context()
    {
        return context;
    }
}
