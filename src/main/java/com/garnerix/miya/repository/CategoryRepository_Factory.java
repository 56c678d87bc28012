package com.garnerix.miya.repository;

import dagger.internal.Factory;

public final class CategoryRepository_Factory implements Factory<CategoryRepository> {
  private static final CategoryRepository_Factory INSTANCE = new CategoryRepository_Factory();

  @Override
  public CategoryRepository get() {
    return new CategoryRepository();
  }

  public static Factory<CategoryRepository> create() {
    return INSTANCE;
  }
}
