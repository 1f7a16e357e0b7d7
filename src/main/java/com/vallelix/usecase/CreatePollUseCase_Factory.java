/*
 * Dagger factory for CreatePollUseCase, which depends on a poll service, a compose-poll
 * repository, the database handler, another use case that supplies message container ids, the
 * feature toggle repository and a poll answers repository. The constructor and create store the
 * six providers without calling them. get asks each provider for a value once per call, left to
 * right, and passes the values to newInstance. newInstance invokes the use case constructor with
 * the arguments in the same order as the fields.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.PollService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.poll.AnswersRepository;
import com.vallelix.storage.repository.poll.ComposePollRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePollUseCase_Factory implements Factory<CreatePollUseCase> {
  private final Provider<PollService> pollServiceProvider;

  /**
   * Supplies a ComposePollRepository, which is passed in the use case constructor's second
   * parameter.
   */
  private final Provider<ComposePollRepository> pollRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * Supplies a use case, so resolving it may in turn build that use case's own dependencies when
   * get runs.
   */
  private final Provider<GetMessageContainerIdsUseCase> getMessageContainerIdsProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<AnswersRepository> pollAnswersRepositoryProvider;

  /**
   * Stores the six providers as given and calls none of them.
   */
  public CreatePollUseCase_Factory(Provider<PollService> pollServiceProvider,
      Provider<ComposePollRepository> pollRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<GetMessageContainerIdsUseCase> getMessageContainerIdsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnswersRepository> pollAnswersRepositoryProvider) {
    this.pollServiceProvider = pollServiceProvider;
    this.pollRepositoryProvider = pollRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.getMessageContainerIdsProvider = getMessageContainerIdsProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.pollAnswersRepositoryProvider = pollAnswersRepositoryProvider;
  }

  @Override
  public CreatePollUseCase get() {
    // The argument order must follow CreatePollUseCase's constructor, because four of the six
    // parameters are distinct types but a reorder would break compilation only where the types
    // differ.
    return newInstance(pollServiceProvider.get(), pollRepositoryProvider.get(), dbHandlerProvider.get(), getMessageContainerIdsProvider.get(), featureToggleRepositoryCoProvider.get(), pollAnswersRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same providers in the same order.
   */
  public static CreatePollUseCase_Factory create(Provider<PollService> pollServiceProvider,
      Provider<ComposePollRepository> pollRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<GetMessageContainerIdsUseCase> getMessageContainerIdsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnswersRepository> pollAnswersRepositoryProvider) {
    return new CreatePollUseCase_Factory(pollServiceProvider, pollRepositoryProvider, dbHandlerProvider, getMessageContainerIdsProvider, featureToggleRepositoryCoProvider, pollAnswersRepositoryProvider);
  }

  /**
   * Builds the use case straight from concrete dependencies, and is the one call site of the
   * CreatePollUseCase constructor.
   */
  public static CreatePollUseCase newInstance(PollService pollService,
      ComposePollRepository pollRepository, IDBHandler dbHandler,
      GetMessageContainerIdsUseCase getMessageContainerIds,
      FeatureToggleRepositoryCo featureToggleRepositoryCo, AnswersRepository pollAnswersRepository) {
    return new CreatePollUseCase(pollService, pollRepository, dbHandler, getMessageContainerIds, featureToggleRepositoryCo, pollAnswersRepository);
  }
}
