/*
 * Fills an IntelligenceControlPresenter's lifecycleProvider, context and repository fields from
 * three providers captured at construction. Each injectMembers call fetches from all three
 * providers again, so calling it twice on one presenter overwrites its fields with whatever the
 * providers return then.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.repository.CategoryRepository;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntelligenceControlPresenter_MembersInjector implements MembersInjector<IntelligenceControlPresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  /**
   * Source of the CategoryRepository placed in the presenter's repository field.
   */
  private final Provider<CategoryRepository> repositoryProvider;

  public IntelligenceControlPresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {  
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<IntelligenceControlPresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    return new IntelligenceControlPresenter_MembersInjector(
        lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(IntelligenceControlPresenter instance) {
    // A null target throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if a provider throws partway, the earlier fields stay
    // assigned.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
