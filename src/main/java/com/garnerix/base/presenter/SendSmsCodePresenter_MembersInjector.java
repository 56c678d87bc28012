/*
 * Injects a lifecycle owner, a Context and a UserService into a SendSmsCodePresenter, each pulled
 * from its own Provider whenever injectMembers runs. SendSmsCodePresenter_Factory takes a
 * MembersInjector of this type and runs it on every presenter it creates.
 */
package com.garnerix.base.presenter;

import android.content.Context;

import com.garnerix.base.service.UserService;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendSmsCodePresenter_MembersInjector implements MembersInjector<SendSmsCodePresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;
  private final Provider<Context> contextProvider;
  private final Provider<UserService> userServiceProvider;

  public SendSmsCodePresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<UserService> userServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<SendSmsCodePresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<UserService> userServiceProvider) {
    return new SendSmsCodePresenter_MembersInjector(lifecycleProvider, contextProvider, userServiceProvider);
  }

  @Override
  public void injectMembers(SendSmsCodePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two fields that BasePresenter_MembersInjector sets are assigned here directly, so this
    // injector does not call that one and must list every field itself.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // UserService is fetched last; if its provider throws, the first two fields are already set.
    instance.userService = userServiceProvider.get();
  }
}
