/*
 * Writes an AutoRunFragmentPresenter into the mPresenter field of an AutoRunFragment under
 * dagger's MembersInjector contract. It asks the stored Provider for one presenter on each
 * injectMembers call.
 */
package com.garnerix.miya.fragment;

import com.garnerix.miya.mvp.presenter.AutoRunFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoRunFragment_MembersInjector implements MembersInjector<AutoRunFragment> {
  /**
   * Kept for the injector's lifetime. Whether get() returns a shared presenter or a new one
   * depends on how this provider was built.
   */
  private final Provider<AutoRunFragmentPresenter> mPresenterProvider;

  public AutoRunFragment_MembersInjector(Provider<AutoRunFragmentPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AutoRunFragment> create(
      Provider<AutoRunFragmentPresenter> mPresenterProvider) {
    return new AutoRunFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AutoRunFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
