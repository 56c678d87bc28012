/*
 * Creates IntelligenceControlPresenter objects on demand. get constructs one with its no-argument
 * constructor and passes it through the stored members injector before returning it, so each call
 * gives a distinct, filled-in presenter.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class IntelligenceControlPresenter_Factory implements Factory<IntelligenceControlPresenter> {
  private final MembersInjector<IntelligenceControlPresenter> intelligenceControlPresenterMembersInjector;

  public IntelligenceControlPresenter_Factory(
      MembersInjector<IntelligenceControlPresenter> intelligenceControlPresenterMembersInjector) {  
    this.intelligenceControlPresenterMembersInjector = intelligenceControlPresenterMembersInjector;
  }

  @Override
  public IntelligenceControlPresenter get() {  
    // Fields set by the injector are not yet available while the constructor runs; they are
    // available only after this call returns.
    return MembersInjectors.injectMembers(
        intelligenceControlPresenterMembersInjector, new IntelligenceControlPresenter());
  }

  public static Factory<IntelligenceControlPresenter> create(
      MembersInjector<IntelligenceControlPresenter> intelligenceControlPresenterMembersInjector) {
    return new IntelligenceControlPresenter_Factory(intelligenceControlPresenterMembersInjector);
  }
}
