/*
 * Serves NoteDeviceGuidePresenter instances to Dagger, constructing each one with no arguments and
 * completing it through a stored members injector. Nothing is cached, so every get call builds a
 * new presenter.
 */
package com.garnerix.miya.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NoteDeviceGuidePresenter_Factory implements Factory<NoteDeviceGuidePresenter> {
  private final MembersInjector<NoteDeviceGuidePresenter> noteDeviceGuidePresenterMembersInjector;

  public NoteDeviceGuidePresenter_Factory(
      MembersInjector<NoteDeviceGuidePresenter> noteDeviceGuidePresenterMembersInjector) {  
    this.noteDeviceGuidePresenterMembersInjector = noteDeviceGuidePresenterMembersInjector;
  }

  @Override
  public NoteDeviceGuidePresenter get() {  
    // The constructor runs first and injection second, so code in the presenter's constructor
    // cannot rely on its injected fields.
    return MembersInjectors.injectMembers(
        noteDeviceGuidePresenterMembersInjector, new NoteDeviceGuidePresenter());
  }

  public static Factory<NoteDeviceGuidePresenter> create(
      MembersInjector<NoteDeviceGuidePresenter> noteDeviceGuidePresenterMembersInjector) {
    return new NoteDeviceGuidePresenter_Factory(noteDeviceGuidePresenterMembersInjector);
  }
}
