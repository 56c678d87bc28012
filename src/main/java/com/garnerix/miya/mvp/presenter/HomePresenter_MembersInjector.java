/*
 * Fills the three dependency fields of an already constructed HomePresenter from Dagger providers.
 * The constructor, or create, captures the providers once, and each later injectMembers call asks
 * every provider again and writes the results straight into the presenter's fields.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.repository.CategoryRepository;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  /**
   * Supplies the presenter's lifecycleProvider field. None of the providers is checked for null
   * here, so a null one fails only when injectMembers calls get.
   */
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryRepository> repositoryProvider;

  public HomePresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {  
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    return new HomePresenter_MembersInjector(
        lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // Rejects a null target before any provider is asked, so no get call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
