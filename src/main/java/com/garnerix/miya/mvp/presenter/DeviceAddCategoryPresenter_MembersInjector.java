/*
 * Supplies a DeviceAddCategoryPresenter with a LifecycleOwner, a Context and a CategoryService,
 * each drawn from its own Provider. They are written into the presenter's lifecycleProvider,
 * context and categoryService fields. The providers are asked only when injectMembers runs, never
 * when this injector is built.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.service.CategoryService;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceAddCategoryPresenter_MembersInjector
    implements MembersInjector<DeviceAddCategoryPresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryService> categoryServiceProvider;

  public DeviceAddCategoryPresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryService> categoryServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.categoryServiceProvider = categoryServiceProvider;
  }

  public static MembersInjector<DeviceAddCategoryPresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryService> categoryServiceProvider) {
    return new DeviceAddCategoryPresenter_MembersInjector(
        lifecycleProvider, contextProvider, categoryServiceProvider);
  }

  @Override
  public void injectMembers(DeviceAddCategoryPresenter instance) {
    if (instance == null) {
      // A null presenter is rejected before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // get() is called again on every injection, so presenters share one CategoryService only if
    // its provider returns the same object.
    instance.categoryService = categoryServiceProvider.get();
  }
}
