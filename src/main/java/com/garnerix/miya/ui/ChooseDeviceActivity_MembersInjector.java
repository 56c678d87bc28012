package com.garnerix.miya.ui;

import com.garnerix.miya.mvp.presenter.ChooseDevicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDeviceActivity_MembersInjector implements MembersInjector<ChooseDeviceActivity> {
  private final Provider<ChooseDevicePresenter> mPresenterProvider;

  public ChooseDeviceActivity_MembersInjector(Provider<ChooseDevicePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseDeviceActivity> create(Provider<ChooseDevicePresenter> mPresenterProvider) {
    return new ChooseDeviceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseDeviceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
