package com.garnerix.miya.ui;

import com.garnerix.miya.mvp.presenter.DeviceAddCategoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceAddCategoryActivity_MembersInjector implements MembersInjector<DeviceAddCategoryActivity> {
  private final Provider<DeviceAddCategoryPresenter> mPresenterProvider;

  public DeviceAddCategoryActivity_MembersInjector(Provider<DeviceAddCategoryPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceAddCategoryActivity> create(Provider<DeviceAddCategoryPresenter> mPresenterProvider) {
    return new DeviceAddCategoryActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceAddCategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
