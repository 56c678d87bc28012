/*
 * Sets the presenter field of a SendSmsCodeActivity from a Provider of SendSmsCodePresenter. No
 * activity is built here: injectMembers only fills the field on an activity passed in, so it has
 * to run before that activity reads presenter.
 */
package com.garnerix.user.ui;

import com.garnerix.user.mvp.SendSmsCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendSmsCodeActivity_MembersInjector
    implements MembersInjector<SendSmsCodeActivity> {
  private final Provider<SendSmsCodePresenter> mPresenterProvider;

  public SendSmsCodeActivity_MembersInjector(Provider<SendSmsCodePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SendSmsCodeActivity> create(
      Provider<SendSmsCodePresenter> mPresenterProvider) {
    return new SendSmsCodeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SendSmsCodeActivity instance) {
    // A null activity fails here with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider's scoping decides whether activities get
    // a new or a shared presenter.
    instance.presenter = mPresenterProvider.get();
  }
}
