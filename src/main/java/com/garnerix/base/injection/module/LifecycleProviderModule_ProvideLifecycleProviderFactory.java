/*
 * Supplies a LifecycleOwner to Dagger by passing each get call on to the held
 * LifecycleProviderModule's provideLifecycleProvider method.
 */
package com.garnerix.base.injection.module;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleProviderModule_ProvideLifecycleProviderFactory implements Factory<LifecycleOwner> {
  private final LifecycleProviderModule module;

  public LifecycleProviderModule_ProvideLifecycleProviderFactory(LifecycleProviderModule module) {
    this.module = module;
  }

  @Override
  public LifecycleOwner get() {
    // A null from the module is turned into an exception with this message instead of being handed
    // to whatever is being injected.
    return Preconditions.checkNotNull(
        module.provideLifecycleProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LifecycleOwner> create(LifecycleProviderModule module) {
    return new LifecycleProviderModule_ProvideLifecycleProviderFactory(module);
  }
}
