/*
 * Sets three fields on an AdvancedFunctionPresenter that has already been built: a LifecycleOwner,
 * a Context and a CategoryRepository, each taken from its own Provider. The matching factory
 * builds the presenter first and then hands it here. These fields are therefore filled only after
 * the constructor has run, and the constructor must not rely on them.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.repository.CategoryRepository;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedFunctionPresenter_MembersInjector
    implements MembersInjector<AdvancedFunctionPresenter> {
  /**
   * Its value goes into the presenter field named lifecycleProvider, which holds a LifecycleOwner
   * and not a Provider.
   */
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryRepository> repositoryProvider;

  public AdvancedFunctionPresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AdvancedFunctionPresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    return new AdvancedFunctionPresenter_MembersInjector(
        lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(AdvancedFunctionPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
