/*
 * Writes a LifecycleOwner, a Context and a CategoryService into an existing
 * HongyanDistributionNetworkPresenter. The providers are held from construction, and injectMembers
 * pulls one value from each per call and assigns it to the matching field. The matching _Factory
 * takes a MembersInjector of this type to complete each presenter it builds.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.service.CategoryService;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HongyanDistributionNetworkPresenter_MembersInjector implements MembersInjector<HongyanDistributionNetworkPresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryService> categoryServiceProvider;

  public HongyanDistributionNetworkPresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryService> categoryServiceProvider) {  
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.categoryServiceProvider = categoryServiceProvider;
  }

  public static MembersInjector<HongyanDistributionNetworkPresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryService> categoryServiceProvider) {
    return new HongyanDistributionNetworkPresenter_MembersInjector(
        lifecycleProvider, contextProvider, categoryServiceProvider);
  }

  @Override
  public void injectMembers(HongyanDistributionNetworkPresenter instance) {
    // Null is refused before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment runs in this order, so if a later provider throws, the earlier fields keep their
    // new values. Whether repeated calls share an instance depends on the provider supplied.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.categoryService = categoryServiceProvider.get();
  }
}
