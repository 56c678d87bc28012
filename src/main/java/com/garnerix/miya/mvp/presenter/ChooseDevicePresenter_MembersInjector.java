/*
 * Sets the lifecycleProvider, context and repository fields of a ChooseDevicePresenter, taking a
 * LifecycleOwner, a Context and a CategoryRepository from the three Providers passed to create. It
 * changes only those fields, and because it writes them directly they must be visible from this
 * package.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.repository.CategoryRepository;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDevicePresenter_MembersInjector
    implements MembersInjector<ChooseDevicePresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryRepository> repositoryProvider;

  /**
   * The three providers are stored as given; none of them is checked or called until injectMembers
   * runs.
   */
  public ChooseDevicePresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ChooseDevicePresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> repositoryProvider) {
    return new ChooseDevicePresenter_MembersInjector(
        lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ChooseDevicePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order matters if a provider throws: fields assigned earlier keep their new values and
    // later ones stay unset.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
