/*
 * Injects a LifecycleOwner, a Context and a CategoryService into an existing
 * NoteDeviceGuidePresenter. The three providers are fixed when this object is created.
 * injectMembers asks each provider for a value on every call and stores it in the presenter's
 * matching field, and nothing is kept in this class between calls.
 */
package com.garnerix.miya.mvp.presenter;

import android.content.Context;

import com.garnerix.miya.service.CategoryService;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteDeviceGuidePresenter_MembersInjector implements MembersInjector<NoteDeviceGuidePresenter> {
  private final Provider<LifecycleOwner> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryService> categoryServiceProvider;

  /**
   * No null check is made on the providers, so a null one surfaces only as an exception in
   * injectMembers.
   */
  public NoteDeviceGuidePresenter_MembersInjector(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryService> categoryServiceProvider) {  
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.categoryServiceProvider = categoryServiceProvider;
  }

  public static MembersInjector<NoteDeviceGuidePresenter> create(
      Provider<LifecycleOwner> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CategoryService> categoryServiceProvider) {
    return new NoteDeviceGuidePresenter_MembersInjector(
        lifecycleProvider, contextProvider, categoryServiceProvider);
  }

  @Override
  public void injectMembers(NoteDeviceGuidePresenter instance) {
    // The guard runs first, so no provider is asked for a value on a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.categoryService = categoryServiceProvider.get();
  }
}
