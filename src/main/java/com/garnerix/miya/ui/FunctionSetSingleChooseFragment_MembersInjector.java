package com.garnerix.miya.ui;

import com.garnerix.miya.mvp.presenter.FunctionSingleChoosePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunctionSetSingleChooseFragment_MembersInjector implements MembersInjector<FunctionSetSingleChooseFragment> {
  private final Provider<FunctionSingleChoosePresenter> mPresenterProvider;

  public FunctionSetSingleChooseFragment_MembersInjector(Provider<FunctionSingleChoosePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FunctionSetSingleChooseFragment> create(Provider<FunctionSingleChoosePresenter> mPresenterProvider) {
    return new FunctionSetSingleChooseFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FunctionSetSingleChooseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
