/*
 * Fills the repository field of a UserServiceImpl with a UserRepository from a Provider. An
 * injector of this type can be passed to UserServiceImpl_Factory, whose get runs injectMembers on
 * each new instance.
 */
package com.garnerix.user.service.impl;

import com.garnerix.user.data.respository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserServiceImpl_MembersInjector implements MembersInjector<UserServiceImpl> {
  private final Provider<UserRepository> repositoryProvider;

  public UserServiceImpl_MembersInjector(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UserServiceImpl> create(
      Provider<UserRepository> repositoryProvider) {
    return new UserServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UserServiceImpl instance) {
    // A null target is rejected up front, with an explicit message, before the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so instances share one repository only if the provider
    // is scoped that way.
    instance.repository = repositoryProvider.get();
  }
}
