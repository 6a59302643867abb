package DI.Modules.Components;

import DI.Modules.Modules.ContextModule;
import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.UsersModule;

import dagger.internal.Preconditions;

/**
 * UsersComponent declares no methods, so an instance exposes nothing. Its builder still demands
 * the parent component.
 */
public final class DaggerUsersComponent implements UsersComponent {
  private DaggerUsersComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DataAccessLayerComponent dataAccessLayerComponent;

    private Builder() {}

    public UsersComponent build() {
      // Without the dependency, build() throws IllegalStateException even though no method uses
      // it.
      if (dataAccessLayerComponent == null) {
        throw new IllegalStateException(
            DataAccessLayerComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUsersComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder usersModule(UsersModule usersModule) {
      // Checked for null, then discarded. It has no effect on the built component.
      Preconditions.checkNotNull(usersModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder contextModule(ContextModule contextModule) {
      Preconditions.checkNotNull(contextModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder loggingManagerModule(LoggingManagerModule loggingManagerModule) {
      Preconditions.checkNotNull(loggingManagerModule);
      return this;
    }

    public Builder dataAccessLayerComponent(DataAccessLayerComponent dataAccessLayerComponent) {
      this.dataAccessLayerComponent = Preconditions.checkNotNull(dataAccessLayerComponent);
      return this;
    }
  }
}
