/*
 * Builds SendSmsCodePresenter instances for Dagger: each get call creates a new presenter with the
 * no-argument constructor, then runs the stored MembersInjector on it and returns the same object.
 */
package com.garnerix.base.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SendSmsCodePresenter_Factory implements Factory<SendSmsCodePresenter> {
  private final MembersInjector<SendSmsCodePresenter> sendSmsCodePresenterMembersInjector;

  public SendSmsCodePresenter_Factory(
      MembersInjector<SendSmsCodePresenter> sendSmsCodePresenterMembersInjector) {
    this.sendSmsCodePresenterMembersInjector = sendSmsCodePresenterMembersInjector;
  }

  @Override
  public SendSmsCodePresenter get() {
    // Because fields are filled only after construction, the SendSmsCodePresenter constructor
    // cannot rely on any injected value.
    return MembersInjectors.injectMembers(
        sendSmsCodePresenterMembersInjector, new SendSmsCodePresenter());
  }

  public static Factory<SendSmsCodePresenter> create(
      MembersInjector<SendSmsCodePresenter> sendSmsCodePresenterMembersInjector) {
    return new SendSmsCodePresenter_Factory(sendSmsCodePresenterMembersInjector);
  }
}
