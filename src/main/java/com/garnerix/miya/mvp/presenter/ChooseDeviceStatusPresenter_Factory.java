/*
 * Builds ChooseDeviceStatusPresenter instances. The constructor or create stores one
 * MembersInjector, and every get() makes a new presenter, lets that injector fill its fields, and
 * then returns it.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ChooseDeviceStatusPresenter_Factory
    implements Factory<ChooseDeviceStatusPresenter> {
  private final MembersInjector<ChooseDeviceStatusPresenter>
      chooseDeviceStatusPresenterMembersInjector;

  public ChooseDeviceStatusPresenter_Factory(
      MembersInjector<ChooseDeviceStatusPresenter> chooseDeviceStatusPresenterMembersInjector) {
    this.chooseDeviceStatusPresenterMembersInjector = chooseDeviceStatusPresenterMembersInjector;
  }

  @Override
  public ChooseDeviceStatusPresenter get() {
    // The presenter is built here with its no-argument constructor, so all of its dependencies
    // come through the injector and none through the constructor.
    return MembersInjectors.injectMembers(
        chooseDeviceStatusPresenterMembersInjector, new ChooseDeviceStatusPresenter());
  }

  public static Factory<ChooseDeviceStatusPresenter> create(
      MembersInjector<ChooseDeviceStatusPresenter> chooseDeviceStatusPresenterMembersInjector) {
    return new ChooseDeviceStatusPresenter_Factory(chooseDeviceStatusPresenterMembersInjector);
  }
}
