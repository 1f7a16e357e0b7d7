/*
 * Builds ComposePollInteractor objects from ten dependencies, each supplied through a Provider.
 * The constructor and create only store the providers. get resolves all of them in declaration
 * order and hands them to newInstance, which passes them to the ComposePollInteractor constructor.
 * Each call to get returns a new interactor, while whether dependencies are shared depends on what
 * each provider returns.
 */
package com.vallelix.feature.compose.poll;

import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.storage.repository.poll.AnswersRepository;
import com.vallelix.storage.repository.poll.ComposePollRepository;
import com.vallelix.storage.repository.poll.PollRepository;
import com.vallelix.usecase.CreatePollUseCase;
import com.vallelix.usecase.EditPollUseCase;
import com.vallelix.usecase.InitRecipientGroupsUseCase;
import com.vallelix.usecase.LoadDefaultRecipientUseCase;
import com.vallelix.usecase.LoadRecipientUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The order of the fields, the constructor parameters, create, get and newInstance must stay the
 * same. Values travel between these lists by position only.
 */
public final class ComposePollInteractor_Factory implements Factory<ComposePollInteractor> {
  private final Provider<LoadRecipientUseCase> loadRecipientUseCaseProvider;

  private final Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider;

  /**
   * The field is named pollAnswersRepositoryProvider but holds a plain AnswersRepository. That
   * name is reused in every parameter list, so keep it consistent when editing.
   */
  private final Provider<AnswersRepository> pollAnswersRepositoryProvider;

  private final Provider<ComposePollRepository> composePollRepositoryProvider;

  private final Provider<PollRepository> pollRepositoryProvider;

  private final Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider;

  private final Provider<CreatePollUseCase> createPollUseCaseProvider;

  private final Provider<EditPollUseCase> editPollUseCaseProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  /**
   * The dispatcher is passed through unchanged as the last argument. This class puts no limit on
   * which dispatcher the binding supplies.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the providers. None is called here, so a missing binding shows up when get runs,
   * not when the factory is built.
   */
  public ComposePollInteractor_Factory(
      Provider<LoadRecipientUseCase> loadRecipientUseCaseProvider,
      Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider,
      Provider<AnswersRepository> pollAnswersRepositoryProvider,
      Provider<ComposePollRepository> composePollRepositoryProvider,
      Provider<PollRepository> pollRepositoryProvider,
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<CreatePollUseCase> createPollUseCaseProvider,
      Provider<EditPollUseCase> editPollUseCaseProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.loadRecipientUseCaseProvider = loadRecipientUseCaseProvider;
    this.loadDefaultRecipientUseCaseProvider = loadDefaultRecipientUseCaseProvider;
    this.pollAnswersRepositoryProvider = pollAnswersRepositoryProvider;
    this.composePollRepositoryProvider = composePollRepositoryProvider;
    this.pollRepositoryProvider = pollRepositoryProvider;
    this.initRecipientGroupsUseCaseProvider = initRecipientGroupsUseCaseProvider;
    this.createPollUseCaseProvider = createPollUseCaseProvider;
    this.editPollUseCaseProvider = editPollUseCaseProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ComposePollInteractor get() {
    // The providers are resolved from loadRecipientUseCaseProvider through to dispatcherProvider.
    // If one fails, the rest are never called and no ComposePollInteractor is built.
    return newInstance(loadRecipientUseCaseProvider.get(), loadDefaultRecipientUseCaseProvider.get(), pollAnswersRepositoryProvider.get(), composePollRepositoryProvider.get(), pollRepositoryProvider.get(), initRecipientGroupsUseCaseProvider.get(), createPollUseCaseProvider.get(), editPollUseCaseProvider.get(), networkRepositoryCoProvider.get(), dispatcherProvider.get());
  }

  public static ComposePollInteractor_Factory create(
      Provider<LoadRecipientUseCase> loadRecipientUseCaseProvider,
      Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider,
      Provider<AnswersRepository> pollAnswersRepositoryProvider,
      Provider<ComposePollRepository> composePollRepositoryProvider,
      Provider<PollRepository> pollRepositoryProvider,
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<CreatePollUseCase> createPollUseCaseProvider,
      Provider<EditPollUseCase> editPollUseCaseProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Equivalent to calling the constructor. Each call returns a separate factory that holds the
    // given provider references.
    return new ComposePollInteractor_Factory(loadRecipientUseCaseProvider, loadDefaultRecipientUseCaseProvider, pollAnswersRepositoryProvider, composePollRepositoryProvider, pollRepositoryProvider, initRecipientGroupsUseCaseProvider, createPollUseCaseProvider, editPollUseCaseProvider, networkRepositoryCoProvider, dispatcherProvider);
  }

  /**
   * Lets a caller build the interactor from objects it already has, skipping the providers.
   * Nothing here checks the arguments, so null values reach the constructor unchanged.
   */
  public static ComposePollInteractor newInstance(
      LoadRecipientUseCase loadRecipientUseCase,
      LoadDefaultRecipientUseCase loadDefaultRecipientUseCase,
      AnswersRepository pollAnswersRepository, ComposePollRepository composePollRepository,
      PollRepository pollRepository, InitRecipientGroupsUseCase initRecipientGroupsUseCase,
      CreatePollUseCase createPollUseCase, EditPollUseCase editPollUseCase,
      NetworkRepositoryCo networkRepositoryCo, CoroutineDispatcher dispatcher) {
    // The argument order matches the ComposePollInteractor constructor parameter by parameter. A
    // change to that constructor needs the same change here and in every list above.
    return new ComposePollInteractor(loadRecipientUseCase, loadDefaultRecipientUseCase, pollAnswersRepository, composePollRepository, pollRepository, initRecipientGroupsUseCase, createPollUseCase, editPollUseCase, networkRepositoryCo, dispatcher);
  }
}
