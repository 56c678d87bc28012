/*
 * Hands out DeviceAddCategoryPresenter objects. get() builds one with the no-argument constructor
 * and passes it through the stored MembersInjector, so the caller gets a presenter with its
 * injected fields filled.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DeviceAddCategoryPresenter_Factory implements Factory<DeviceAddCategoryPresenter> {
  private final MembersInjector<DeviceAddCategoryPresenter>
      deviceAddCategoryPresenterMembersInjector;

  public DeviceAddCategoryPresenter_Factory(
      MembersInjector<DeviceAddCategoryPresenter> deviceAddCategoryPresenterMembersInjector) {
    this.deviceAddCategoryPresenterMembersInjector = deviceAddCategoryPresenterMembersInjector;
  }

  @Override
  public DeviceAddCategoryPresenter get() {
    return MembersInjectors.injectMembers(
        deviceAddCategoryPresenterMembersInjector, new DeviceAddCategoryPresenter());
  }

  /**
   * Static entry point that matches the constructor and adds no checks or caching.
   */
  public static Factory<DeviceAddCategoryPresenter> create(
      MembersInjector<DeviceAddCategoryPresenter> deviceAddCategoryPresenterMembersInjector) {
    return new DeviceAddCategoryPresenter_Factory(deviceAddCategoryPresenterMembersInjector);
  }
}
