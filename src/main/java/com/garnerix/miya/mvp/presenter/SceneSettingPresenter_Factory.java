/*
 * Supplies SceneSettingPresenter objects. Each get call constructs a fresh presenter with no
 * arguments, runs the stored members injector over it and returns the same object, so no instance
 * is shared between calls.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SceneSettingPresenter_Factory implements Factory<SceneSettingPresenter> {
  private final MembersInjector<SceneSettingPresenter> sceneSettingPresenterMembersInjector;

  public SceneSettingPresenter_Factory(
      MembersInjector<SceneSettingPresenter> sceneSettingPresenterMembersInjector) {  
    this.sceneSettingPresenterMembersInjector = sceneSettingPresenterMembersInjector;
  }

  @Override
  public SceneSettingPresenter get() {  
    // Injected fields become usable only after this returns, never inside the constructor.
    return MembersInjectors.injectMembers(
        sceneSettingPresenterMembersInjector, new SceneSettingPresenter());
  }

  public static Factory<SceneSettingPresenter> create(
      MembersInjector<SceneSettingPresenter> sceneSettingPresenterMembersInjector) {
    return new SceneSettingPresenter_Factory(sceneSettingPresenterMembersInjector);
  }
}
