/*
 * Builds and hands out one DataAccessLayer_2 per component instance. The Builder collects a
 * required ContextModule and an optional DataAccessLayerModule, and build passes them to the
 * private constructor. Its initialize feeds a Context provider into the DataAccessLayerModule
 * factory and wraps that factory in DoubleCheck. As a result, getDataAccessLayer creates the
 * object on its first call and returns that same object on every later call.
 */
package DI.Modules.Components;

import DI.Modules.Modules.ContextModule;
import DI.Modules.Modules.ContextModule_ContextFactory;
import DI.Modules.Modules.DataAccessLayerModule;
import DI.Modules.Modules.DataAccessLayerModule_DataAccessLayerFactory;

import DataAccessLayer.DataAccessLayer_2;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDataAccessLayerComponent implements DataAccessLayerComponent {
  private Provider<Context> contextProvider;

  private Provider<DataAccessLayer_2> dataAccessLayerProvider;

  private DaggerDataAccessLayerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Assigned first because the data access factory in the next statement takes this provider as
    // an argument.
    this.contextProvider = ContextModule_ContextFactory.create(builder.contextModule);

    this.dataAccessLayerProvider =
        DoubleCheck.provider(
            DataAccessLayerModule_DataAccessLayerFactory.create(
                builder.dataAccessLayerModule, contextProvider));
  }

  @Override
  public DataAccessLayer_2 getDataAccessLayer() {
    return dataAccessLayerProvider.get();
  }

  public static final class Builder {
    private ContextModule contextModule;

    private DataAccessLayerModule dataAccessLayerModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when no ContextModule was set, while a missing
     * DataAccessLayerModule is replaced with a new default instance instead.
     */
    public DataAccessLayerComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (dataAccessLayerModule == null) {
        this.dataAccessLayerModule = new DataAccessLayerModule();
      }
      return new DaggerDataAccessLayerComponent(this);
    }

    public Builder dataAccessLayerModule(DataAccessLayerModule dataAccessLayerModule) {
      this.dataAccessLayerModule = Preconditions.checkNotNull(dataAccessLayerModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
