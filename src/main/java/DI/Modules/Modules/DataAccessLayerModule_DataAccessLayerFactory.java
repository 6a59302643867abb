/*
 * Turns DataAccessLayerModule's provider method into a Factory. The module and a Context provider
 * are stored once at construction, and each get pulls a Context and passes it to the module.
 */
package DI.Modules.Modules;

import DataAccessLayer.DataAccessLayer_2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataAccessLayerModule_DataAccessLayerFactory implements Factory<DataAccessLayer_2> {
  private final DataAccessLayerModule module;

  private final Provider<Context> contextProvider;

  public DataAccessLayerModule_DataAccessLayerFactory(
      DataAccessLayerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataAccessLayer_2 get() {
    // Each call builds a new DataAccessLayer_2, with no caching here. If the module returned null,
    // checkNotNull would throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.dataAccessLayer(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataAccessLayer_2> create(
      DataAccessLayerModule module, Provider<Context> contextProvider) {
    return new DataAccessLayerModule_DataAccessLayerFactory(module, contextProvider);
  }
}
