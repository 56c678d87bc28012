/*
 * Fills the mPresenter field of an IntelligenceControlFragment from a Provider, under dagger's
 * MembersInjector contract. Either create or the constructor stores the provider, and each
 * injectMembers call takes one presenter from it and writes it into the fragment.
 */
package com.garnerix.mall.ui.fragment;

import com.garnerix.miya.mvp.presenter.IntelligenceControlPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntelligenceControlFragment_MembersInjector implements MembersInjector<IntelligenceControlFragment> {
  private final Provider<IntelligenceControlPresenter> mPresenterProvider;

  public IntelligenceControlFragment_MembersInjector(
      Provider<IntelligenceControlPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<IntelligenceControlFragment> create(
      Provider<IntelligenceControlPresenter> mPresenterProvider) {
    return new IntelligenceControlFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(IntelligenceControlFragment instance) {
    // A null target fails at once with NullPointerException, before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
