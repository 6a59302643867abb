/*
 * Wraps UIModule.getUIHelper as a Factory with no dependencies. Each get builds a new UIHelper and
 * throws a NullPointerException if the module returns null.
 */
package DI.Modules.Modules;

import Helpers.UIHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UIModule_GetUIHelperFactory implements Factory<UIHelper> {
  private final UIModule module;

  public UIModule_GetUIHelperFactory(UIModule module) {
    this.module = module;
  }

  @Override
  public UIHelper get() {
    return Preconditions.checkNotNull(
        module.getUIHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UIHelper> create(UIModule module) {
    return new UIModule_GetUIHelperFactory(module);
  }
}
