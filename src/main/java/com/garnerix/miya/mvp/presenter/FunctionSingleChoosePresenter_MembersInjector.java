/*
 * Injects only two dependencies into a FunctionSingleChoosePresenter: a LifecycleOwner into
 * lifecycleProvider and a Context into context. Each is read from its own Provider when
 * injectMembers runs, and no repository or service is supplied.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunctionSingleChoosePresenter_MembersInjector
    implements MembersInjector<FunctionSingleChoosePresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public FunctionSingleChoosePresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider, Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<FunctionSingleChoosePresenter> create(
      Provider<LifecycleOwner> lifecycleProvider, Provider<Context> contextProvider) {
    return new FunctionSingleChoosePresenter_MembersInjector(lifecycleProvider, contextProvider);
  }

  @Override
  public void injectMembers(FunctionSingleChoosePresenter instance) {
    // A null presenter triggers NullPointerException, and neither provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // lifecycleProvider is assigned first, so if contextProvider.get() throws, the presenter keeps
    // only its lifecycle owner.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
  }
}
