/*
 * Fills the lifecycleProvider, context and repository fields of a ChooseDeviceStatusPresenter from
 * three Providers. When ChooseDeviceStatusPresenter_Factory uses it, injection happens inside
 * get(), so callers of get() never see the fields unset.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.repository.CategoryRepository;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDeviceStatusPresenter_MembersInjector
    implements MembersInjector<ChooseDeviceStatusPresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryRepository> repositoryProvider;

  public ChooseDeviceStatusPresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ChooseDeviceStatusPresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    return new ChooseDeviceStatusPresenter_MembersInjector(
        lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ChooseDeviceStatusPresenter instance) {
    // A null presenter causes a throw before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, fields assigned before it keep their new values and later fields stay
    // as they were.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
