/*
 * Completes an AutoRunFragmentPresenter after it is built by setting its lifecycleProvider,
 * context and repository fields from three Providers, in that order. The presenter is built first
 * and injected second, so its constructor sees these fields unset. They can be used only after
 * injectMembers returns.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.repository.CategoryRepository;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoRunFragmentPresenter_MembersInjector
    implements MembersInjector<AutoRunFragmentPresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryRepository> repositoryProvider;

  public AutoRunFragmentPresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AutoRunFragmentPresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    return new AutoRunFragmentPresenter_MembersInjector(
        lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(AutoRunFragmentPresenter instance) {
    // The null check runs before any provider call, so a null presenter triggers no lookups, only
    // a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again and does not reuse earlier results.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
