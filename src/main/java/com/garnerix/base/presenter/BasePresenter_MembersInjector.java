/*
 * Sets the LifecycleOwner and Context fields of a BasePresenter, taking each from its own Provider
 * on every injectMembers call. The providers are fixed at construction, so one injector can serve
 * many presenters; whether they share objects depends on how those providers are scoped.
 */
package com.garnerix.base.presenter;

import android.content.Context;

import com.garnerix.base.presenter.view.BaseView;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<T extends BaseView>
    implements MembersInjector<BasePresenter<T>> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  public BasePresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider, Provider<Context> contextProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
  }

  public static <T extends BaseView> MembersInjector<BasePresenter<T>> create(
      Provider<LifecycleOwner> lifecycleProvider, Provider<Context> contextProvider) {
    return new BasePresenter_MembersInjector<T>(lifecycleProvider, contextProvider);
  }

  @Override
  public void injectMembers(BasePresenter<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The lifecycle owner is fetched before the context, so if the context provider throws, the
    // presenter keeps only the first field.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
  }
}
