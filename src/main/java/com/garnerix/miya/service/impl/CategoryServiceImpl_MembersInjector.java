package com.garnerix.miya.service.impl;

import com.garnerix.miya.repository.CategoryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryServiceImpl_MembersInjector
    implements MembersInjector<CategoryServiceImpl> {
  private final Provider<CategoryRepository> repositoryProvider;

  public CategoryServiceImpl_MembersInjector(Provider<CategoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CategoryServiceImpl> create(
      Provider<CategoryRepository> repositoryProvider) {
    return new CategoryServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CategoryServiceImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
