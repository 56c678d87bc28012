/*
 * Makes FunctionSingleChoosePresenter instances for dagger by building each with the no-argument
 * constructor and handing it to the stored MembersInjector. get() returns the injected object, and
 * create is a static shortcut for the constructor.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FunctionSingleChoosePresenter_Factory
    implements Factory<FunctionSingleChoosePresenter> {
  private final MembersInjector<FunctionSingleChoosePresenter>
      functionSingleChoosePresenterMembersInjector;

  public FunctionSingleChoosePresenter_Factory(
      MembersInjector<FunctionSingleChoosePresenter> functionSingleChoosePresenterMembersInjector) {
    this.functionSingleChoosePresenterMembersInjector =
        functionSingleChoosePresenterMembersInjector;
  }

  @Override
  public FunctionSingleChoosePresenter get() {
    // Each call allocates a new presenter and nothing is cached, so repeated get() calls never
    // return the same object.
    return MembersInjectors.injectMembers(
        functionSingleChoosePresenterMembersInjector, new FunctionSingleChoosePresenter());
  }

  public static Factory<FunctionSingleChoosePresenter> create(
      MembersInjector<FunctionSingleChoosePresenter> functionSingleChoosePresenterMembersInjector) {
    return new FunctionSingleChoosePresenter_Factory(functionSingleChoosePresenterMembersInjector);
  }
}
