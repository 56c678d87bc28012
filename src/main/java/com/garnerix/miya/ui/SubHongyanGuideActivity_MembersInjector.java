package com.garnerix.miya.ui;

import com.garnerix.miya.mvp.presenter.NoteDeviceGuidePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubHongyanGuideActivity_MembersInjector implements MembersInjector<SubHongyanGuideActivity> {
  private final Provider<NoteDeviceGuidePresenter> mPresenterProvider;

  public SubHongyanGuideActivity_MembersInjector(Provider<NoteDeviceGuidePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SubHongyanGuideActivity> create(Provider<NoteDeviceGuidePresenter> mPresenterProvider) {
    return new SubHongyanGuideActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SubHongyanGuideActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
