/*
 * Produces a new OneKeyPresenter on each get call by running the no-argument constructor and then
 * running the stored members injector over the result.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OneKeyPresenter_Factory implements Factory<OneKeyPresenter> {
  private final MembersInjector<OneKeyPresenter> oneKeyPresenterMembersInjector;

  public OneKeyPresenter_Factory(
      MembersInjector<OneKeyPresenter> oneKeyPresenterMembersInjector) {  
    this.oneKeyPresenterMembersInjector = oneKeyPresenterMembersInjector;
  }

  @Override
  public OneKeyPresenter get() {  
    // The injector fills the fields after construction, so they are unset inside the presenter's
    // constructor.
    return MembersInjectors.injectMembers(
        oneKeyPresenterMembersInjector, new OneKeyPresenter());
  }

  public static Factory<OneKeyPresenter> create(
      MembersInjector<OneKeyPresenter> oneKeyPresenterMembersInjector) {
    return new OneKeyPresenter_Factory(oneKeyPresenterMembersInjector);
  }
}
