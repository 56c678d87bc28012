/*
 * Injects a OneKeyPresenter into the mPresenter field of a OneKeyFragment through dagger's
 * MembersInjector. The fragment must already exist, because this class only sets a field on it.
 */
package com.garnerix.miya.fragment;

import com.garnerix.miya.mvp.presenter.OneKeyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneKeyFragment_MembersInjector implements MembersInjector<OneKeyFragment> {
  private final Provider<OneKeyPresenter> mPresenterProvider;

  public OneKeyFragment_MembersInjector(Provider<OneKeyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OneKeyFragment> create(
      Provider<OneKeyPresenter> mPresenterProvider) {
    return new OneKeyFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OneKeyFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct field write needs mPresenter to be non-private and reachable from this package.
    instance.mPresenter = mPresenterProvider.get();
  }
}
