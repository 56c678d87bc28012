/*
 * Creates ChooseDevicePresenter objects on request. get() calls the no-argument constructor, runs
 * the stored MembersInjector on the result through MembersInjectors.injectMembers, and returns the
 * injected presenter.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ChooseDevicePresenter_Factory implements Factory<ChooseDevicePresenter> {
  private final MembersInjector<ChooseDevicePresenter> chooseDevicePresenterMembersInjector;

  public ChooseDevicePresenter_Factory(
      MembersInjector<ChooseDevicePresenter> chooseDevicePresenterMembersInjector) {
    this.chooseDevicePresenterMembersInjector = chooseDevicePresenterMembersInjector;
  }

  @Override
  public ChooseDevicePresenter get() {
    // MembersInjectors.injectMembers returns the object it was given, which lets construction and
    // injection happen in one expression.
    return MembersInjectors.injectMembers(
        chooseDevicePresenterMembersInjector, new ChooseDevicePresenter());
  }

  public static Factory<ChooseDevicePresenter> create(
      MembersInjector<ChooseDevicePresenter> chooseDevicePresenterMembersInjector) {
    return new ChooseDevicePresenter_Factory(chooseDevicePresenterMembersInjector);
  }
}
