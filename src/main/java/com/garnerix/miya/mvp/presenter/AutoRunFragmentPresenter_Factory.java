/*
 * Dagger Factory for AutoRunFragmentPresenter. get() creates a new presenter, passes it through
 * the stored MembersInjector to set its fields, and returns that same object.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AutoRunFragmentPresenter_Factory implements Factory<AutoRunFragmentPresenter> {
  /**
   * Set once at construction and reused by every get().
   */
  private final MembersInjector<AutoRunFragmentPresenter>
      autoRunFragmentPresenterMembersInjector;

  public AutoRunFragmentPresenter_Factory(
      MembersInjector<AutoRunFragmentPresenter> autoRunFragmentPresenterMembersInjector) {
    this.autoRunFragmentPresenterMembersInjector = autoRunFragmentPresenterMembersInjector;
  }

  @Override
  public AutoRunFragmentPresenter get() {
    // Makes a new presenter on each call; this class keeps no reference to the presenters it
    // returns.
    return MembersInjectors.injectMembers(
        autoRunFragmentPresenterMembersInjector, new AutoRunFragmentPresenter());
  }

  public static Factory<AutoRunFragmentPresenter> create(
      MembersInjector<AutoRunFragmentPresenter> autoRunFragmentPresenterMembersInjector) {
    return new AutoRunFragmentPresenter_Factory(autoRunFragmentPresenterMembersInjector);
  }
}
