/*
 * Produces AdvancedFunctionPresenter instances for dagger. Each get() builds a new presenter with
 * its no-argument constructor and runs the stored MembersInjector over it, so callers receive a
 * presenter whose injected fields are already set.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AdvancedFunctionPresenter_Factory
    implements Factory<AdvancedFunctionPresenter> {
  private final MembersInjector<AdvancedFunctionPresenter> advancedFunctionPresenterMembersInjector;

  public AdvancedFunctionPresenter_Factory(
      MembersInjector<AdvancedFunctionPresenter> advancedFunctionPresenterMembersInjector) {
    this.advancedFunctionPresenterMembersInjector = advancedFunctionPresenterMembersInjector;
  }

  @Override
  public AdvancedFunctionPresenter get() {
    // Nothing is cached here, so two get() calls give two distinct presenters.
    return MembersInjectors.injectMembers(
        advancedFunctionPresenterMembersInjector, new AdvancedFunctionPresenter());
  }

  public static Factory<AdvancedFunctionPresenter> create(
      MembersInjector<AdvancedFunctionPresenter> advancedFunctionPresenterMembersInjector) {
    return new AdvancedFunctionPresenter_Factory(advancedFunctionPresenterMembersInjector);
  }
}
