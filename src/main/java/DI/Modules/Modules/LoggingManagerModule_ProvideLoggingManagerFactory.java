/*
 * Wraps provideLoggingManager as a Factory. On each get it first asks dalProvider for a
 * DataAccessLayer_2, then has the stored module build a LoggingManager around it.
 */
package DI.Modules.Modules;

import DataAccessLayer.DataAccessLayer_2;

import Repositories.LoggingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingManagerModule_ProvideLoggingManagerFactory implements Factory<LoggingManager> {
  private final LoggingManagerModule module;

  private final Provider<DataAccessLayer_2> dalProvider;

  public LoggingManagerModule_ProvideLoggingManagerFactory(
      LoggingManagerModule module, Provider<DataAccessLayer_2> dalProvider) {
    this.module = module;
    this.dalProvider = dalProvider;
  }

  @Override
  public LoggingManager get() {
    // Each call returns a fresh LoggingManager. A null result from the module stops here with a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideLoggingManager(dalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoggingManager> create(
      LoggingManagerModule module, Provider<DataAccessLayer_2> dalProvider) {
    return new LoggingManagerModule_ProvideLoggingManagerFactory(module, dalProvider);
  }
}
