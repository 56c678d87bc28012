/*
 * Builds HongyanDistributionNetworkPresenter instances for Dagger by calling the no-argument
 * constructor and then handing the new object to a members injector. Every get call yields a new
 * presenter.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HongyanDistributionNetworkPresenter_Factory implements Factory<HongyanDistributionNetworkPresenter> {
  private final MembersInjector<HongyanDistributionNetworkPresenter> hongyanDistributionNetworkPresenterMembersInjector;

  public HongyanDistributionNetworkPresenter_Factory(
      MembersInjector<HongyanDistributionNetworkPresenter> hongyanDistributionNetworkPresenterMembersInjector) {  
    this.hongyanDistributionNetworkPresenterMembersInjector = hongyanDistributionNetworkPresenterMembersInjector;
  }

  @Override
  public HongyanDistributionNetworkPresenter get() {  
    // The presenter's constructor runs before injection, so its injected fields are still unset
    // inside that constructor. The helper runs the injector on the object and returns that same
    // object.
    return MembersInjectors.injectMembers(
        hongyanDistributionNetworkPresenterMembersInjector, new HongyanDistributionNetworkPresenter());
  }

  public static Factory<HongyanDistributionNetworkPresenter> create(
      MembersInjector<HongyanDistributionNetworkPresenter> hongyanDistributionNetworkPresenterMembersInjector) {
    return new HongyanDistributionNetworkPresenter_Factory(hongyanDistributionNetworkPresenterMembersInjector);
  }
}
