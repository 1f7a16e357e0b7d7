/*
 * Builds JourneyBannerViewModel instances for Dagger by pulling a FeatureToggleRepositoryCo and a
 * GetJourneysAvailabilityUseCase from two providers and passing both to the constructor. create
 * wraps the providers once, and get() then resolves them again on every call. Each view model
 * therefore receives whatever those providers return at that moment.
 */
package com.vallelix.feature.journeys;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.journeys.GetJourneysAvailabilityUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyBannerViewModel_Factory implements Factory<JourneyBannerViewModel> {
  private final Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider;

  private final Provider<GetJourneysAvailabilityUseCase> getJourneysAvailabilityUseCaseProvider;

  public JourneyBannerViewModel_Factory(
      Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      Provider<GetJourneysAvailabilityUseCase> getJourneysAvailabilityUseCaseProvider) {
    this.toggleRepositoryProvider = toggleRepositoryProvider;
    this.getJourneysAvailabilityUseCaseProvider = getJourneysAvailabilityUseCaseProvider;
  }

  @Override
  public JourneyBannerViewModel get() {
    // Java evaluates arguments left to right, so the toggle repository is resolved before the
    // availability use case.
    return newInstance(toggleRepositoryProvider.get(), getJourneysAvailabilityUseCaseProvider.get());
  }

  public static JourneyBannerViewModel_Factory create(
      Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      Provider<GetJourneysAvailabilityUseCase> getJourneysAvailabilityUseCaseProvider) {
    return new JourneyBannerViewModel_Factory(toggleRepositoryProvider, getJourneysAvailabilityUseCaseProvider);
  }

  /**
   * Argument order must match the constructor: toggle repository first, availability use case
   * second.
   */
  public static JourneyBannerViewModel newInstance(FeatureToggleRepositoryCo toggleRepository,
      GetJourneysAvailabilityUseCase getJourneysAvailabilityUseCase) {
    return new JourneyBannerViewModel(toggleRepository, getJourneysAvailabilityUseCase);
  }
}
