/*
 * Dagger module that provides the LifecycleOwner given to its constructor to any binding that asks
 * for one.
 */
package com.garnerix.base.injection.module

import androidx.lifecycle.LifecycleOwner
import dagger.Module
import dagger.Provides

@Module
class LifecycleProviderModule(private val lifecycleProvider: LifecycleOwner) {
    @Provides
    fun provideLifecycleProvider(): LifecycleOwner = lifecycleProvider
}
