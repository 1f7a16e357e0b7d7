/*
 * Builds ComposeNewsInteractor objects from fourteen dependencies, each supplied through a
 * Provider. The constructor and the static create only store the providers, and nothing is
 * resolved until get runs. get calls every provider in a fixed order and hands the results to
 * newInstance. newInstance passes its arguments unchanged to the ComposeNewsInteractor
 * constructor, so it can also be used directly with ready-made objects. Every call to get builds a
 * new interactor, but the dependencies inside it may be shared between interactors if their
 * providers return the same object.
 */
package com.vallelix.feature.compose.news;

import com.vallelix.feature.header.CoverImageInteractor;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.news.ComposeNewsRepository;
import com.vallelix.usecase.InitRecipientGroupsUseCase;
import com.vallelix.usecase.LoadDefaultRecipientUseCase;
import com.vallelix.usecase.LoadMessageUseCase;
import com.vallelix.usecase.LoadRecipientUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.news.ComposeNewsUseCase;
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo;
import com.vallelix.usecase.uploader.StartUploadUseCaseCo;
import com.vallelix.usecase.uploader.UploadRepository;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A maintainer adding a dependency to ComposeNewsInteractor must add it in the same position in
 * the fields, the constructor, create, get and newInstance. These lists line up only by position.
 */
public final class ComposeNewsInteractor_Factory implements Factory<ComposeNewsInteractor> {
  private final Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider;

  private final Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider;

  private final Provider<ComposeNewsRepository> composeNewsRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<ComposeNewsUseCase> composeNewsUseCaseProvider;

  private final Provider<CoverImageInteractor> coverImageInteractorProvider;

  /**
   * The field is named uploadUseCaseProvider but holds a StartUploadUseCaseCo. The same name is
   * kept in create and newInstance, so the position, not the name, decides where the value goes.
   */
  private final Provider<StartUploadUseCaseCo> uploadUseCaseProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider;

  private final Provider<LoadRecipientUseCase> loadRecipientUseCaseProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<LoadMessageUseCase> loadMessageUseCaseProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Any CoroutineDispatcher the binding supplies is accepted. Nothing in this class limits which
   * dispatcher arrives.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Stores each provider without calling it, so building this factory never builds any dependency.
   * A null provider would only fail later, when get is called on it.
   */
  public ComposeNewsInteractor_Factory(
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider,
      Provider<ComposeNewsRepository> composeNewsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<ComposeNewsUseCase> composeNewsUseCaseProvider,
      Provider<CoverImageInteractor> coverImageInteractorProvider,
      Provider<StartUploadUseCaseCo> uploadUseCaseProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider,
      Provider<LoadRecipientUseCase> loadRecipientUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.initRecipientGroupsUseCaseProvider = initRecipientGroupsUseCaseProvider;
    this.loadDefaultRecipientUseCaseProvider = loadDefaultRecipientUseCaseProvider;
    this.composeNewsRepositoryProvider = composeNewsRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.composeNewsUseCaseProvider = composeNewsUseCaseProvider;
    this.coverImageInteractorProvider = coverImageInteractorProvider;
    this.uploadUseCaseProvider = uploadUseCaseProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.cancelUploadUseCaseProvider = cancelUploadUseCaseProvider;
    this.loadRecipientUseCaseProvider = loadRecipientUseCaseProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.loadMessageUseCaseProvider = loadMessageUseCaseProvider;
    this.loggerProvider = loggerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ComposeNewsInteractor get() {
    // Providers are queried from left to right. If one throws, the providers after it are not
    // called and no interactor is returned. Each argument must sit where newInstance expects it.
    // No two parameters share a type, so a reordered argument would fail to compile instead of
    // silently swapping values.
    return newInstance(initRecipientGroupsUseCaseProvider.get(), loadDefaultRecipientUseCaseProvider.get(), composeNewsRepositoryProvider.get(), featureToggleRepositoryCoProvider.get(), composeNewsUseCaseProvider.get(), coverImageInteractorProvider.get(), uploadUseCaseProvider.get(), uploadRepositoryProvider.get(), cancelUploadUseCaseProvider.get(), loadRecipientUseCaseProvider.get(), analyticsWrapperProvider.get(), loadMessageUseCaseProvider.get(), loggerProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Returns a new factory on each call. Two factories made from the same providers are separate
   * objects with no shared state.
   */
  public static ComposeNewsInteractor_Factory create(
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider,
      Provider<ComposeNewsRepository> composeNewsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<ComposeNewsUseCase> composeNewsUseCaseProvider,
      Provider<CoverImageInteractor> coverImageInteractorProvider,
      Provider<StartUploadUseCaseCo> uploadUseCaseProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider,
      Provider<LoadRecipientUseCase> loadRecipientUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ComposeNewsInteractor_Factory(initRecipientGroupsUseCaseProvider, loadDefaultRecipientUseCaseProvider, composeNewsRepositoryProvider, featureToggleRepositoryCoProvider, composeNewsUseCaseProvider, coverImageInteractorProvider, uploadUseCaseProvider, uploadRepositoryProvider, cancelUploadUseCaseProvider, loadRecipientUseCaseProvider, analyticsWrapperProvider, loadMessageUseCaseProvider, loggerProvider, ioDispatcherProvider);
  }

  /**
   * Static path that skips the providers. The caller owns every argument, and each one, including
   * null, goes to the constructor exactly as given.
   */
  public static ComposeNewsInteractor newInstance(
      InitRecipientGroupsUseCase initRecipientGroupsUseCase,
      LoadDefaultRecipientUseCase loadDefaultRecipientUseCase,
      ComposeNewsRepository composeNewsRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo, ComposeNewsUseCase composeNewsUseCase,
      CoverImageInteractor coverImageInteractor, StartUploadUseCaseCo uploadUseCase,
      UploadRepository uploadRepository, CancelUploadUseCaseCo cancelUploadUseCase,
      LoadRecipientUseCase loadRecipientUseCase, AnalyticsWrapper analyticsWrapper,
      LoadMessageUseCase loadMessageUseCase, Logger logger, CoroutineDispatcher ioDispatcher) {
    // The argument order here matches the parameter order of the ComposeNewsInteractor constructor
    // one for one.
    return new ComposeNewsInteractor(initRecipientGroupsUseCase, loadDefaultRecipientUseCase, composeNewsRepository, featureToggleRepositoryCo, composeNewsUseCase, coverImageInteractor, uploadUseCase, uploadRepository, cancelUploadUseCase, loadRecipientUseCase, analyticsWrapper, loadMessageUseCase, logger, ioDispatcher);
  }
}
