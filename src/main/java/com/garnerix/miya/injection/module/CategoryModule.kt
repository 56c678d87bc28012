/*
 * Dagger module binding CategoryService to CategoryServiceImpl: the provider returns the
 * implementation Dagger passes in, so anything injecting CategoryService receives that instance.
 */
package com.garnerix.miya.injection.module

import com.garnerix.miya.service.CategoryService
import com.garnerix.miya.service.impl.CategoryServiceImpl

import dagger.Module
import dagger.Provides

@Module
class CategoryModule {
    @Provides
    fun provideCategoryService(categoryService: CategoryServiceImpl): CategoryService {
        return categoryService
    }
}
