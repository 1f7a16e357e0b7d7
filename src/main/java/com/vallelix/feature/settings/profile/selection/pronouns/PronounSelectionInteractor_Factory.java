/*
 * Builds PronounSelectionInteractor instances from three providers: a pronouns repository, the
 * user repository and a pronouns mapper. create only wraps the providers, and nothing is resolved
 * until get(). Each get() asks every provider once and passes the three results, in constructor
 * order, to newInstance.
 */
package com.vallelix.feature.settings.profile.selection.pronouns;

import com.vallelix.storage.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PronounSelectionInteractor_Factory implements Factory<PronounSelectionInteractor> {
  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PronounsMapper> pronounsMapperProvider;

  public PronounSelectionInteractor_Factory(Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PronounsMapper> pronounsMapperProvider) {
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.pronounsMapperProvider = pronounsMapperProvider;
  }

  @Override
  public PronounSelectionInteractor get() {
    // Returns a fresh interactor on each call. Whether its dependencies are shared or new depends
    // on how each Provider is scoped, not on this class.
    return newInstance(pronounsRepositoryProvider.get(), userRepositoryProvider.get(), pronounsMapperProvider.get());
  }

  public static PronounSelectionInteractor_Factory create(
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PronounsMapper> pronounsMapperProvider) {
    return new PronounSelectionInteractor_Factory(pronounsRepositoryProvider, userRepositoryProvider, pronounsMapperProvider);
  }

  /**
   * Builds the interactor from dependencies that are already resolved, without touching any
   * provider.
   */
  public static PronounSelectionInteractor newInstance(PronounsRepository pronounsRepository,
      UserRepository userRepository, PronounsMapper pronounsMapper) {
    return new PronounSelectionInteractor(pronounsRepository, userRepository, pronounsMapper);
  }
}
