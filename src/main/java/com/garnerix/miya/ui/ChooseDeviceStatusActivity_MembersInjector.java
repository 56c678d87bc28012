package com.garnerix.miya.ui;

import com.garnerix.miya.mvp.presenter.ChooseDeviceStatusPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDeviceStatusActivity_MembersInjector implements MembersInjector<ChooseDeviceStatusActivity> {
  private final Provider<ChooseDeviceStatusPresenter> mPresenterProvider;

  public ChooseDeviceStatusActivity_MembersInjector(Provider<ChooseDeviceStatusPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseDeviceStatusActivity> create(Provider<ChooseDeviceStatusPresenter> mPresenterProvider) {
    return new ChooseDeviceStatusActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseDeviceStatusActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
