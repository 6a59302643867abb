package DI.Modules.Components;

import DI.Modules.Modules.ContextModule;
import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.UIModule;

import dagger.internal.Preconditions;

/**
 * Holds no state, and UIComponent declares no methods, so an instance provides and injects
 * nothing.
 */
public final class DaggerUIComponent implements UIComponent {
  private DaggerUIComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Works without setup because nothing is required.
   */
  public static UIComponent create() {
    return builder().build();
  }

  public static final class Builder {
    private Builder() {}

    public UIComponent build() {
      return new DaggerUIComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder uIModule(UIModule uIModule) {
      // The module is only checked for null and then dropped, so passing one changes nothing.
      Preconditions.checkNotNull(uIModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder loggingManagerModule(LoggingManagerModule loggingManagerModule) {
      Preconditions.checkNotNull(loggingManagerModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder contextModule(ContextModule contextModule) {
      Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
