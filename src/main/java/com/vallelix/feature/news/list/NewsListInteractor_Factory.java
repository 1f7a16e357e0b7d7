/*
 * Builds NewsListInteractor objects from seven dependencies, one of which is a coroutine
 * dispatcher. The providers are stored at construction, and get() resolves them all and forwards
 * them to newInstance. newInstance alone calls the NewsListInteractor constructor and returns a
 * new interactor on every call.
 */
package com.vallelix.feature.news.list;

import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.storage.repository.news.NewsRepository;
import com.vallelix.usecase.InitRecipientGroupsUseCase;
import com.vallelix.usecase.LoadDefaultRecipientUseCase;
import com.vallelix.usecase.news.FetchAndStoreNewsUseCase;
import com.vallelix.usecase.news.ListenForNewsUpdateUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NewsListInteractor_Factory implements Factory<NewsListInteractor> {
  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<FetchAndStoreNewsUseCase> fetchAndStoreNewsUseCaseProvider;

  private final Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider;

  private final Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider;

  /**
   * The type by itself does not pick a dispatcher: the interactor receives as ioDispatcher
   * whatever CoroutineDispatcher the graph binds for this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NewsListInteractor_Factory(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<FetchAndStoreNewsUseCase> fetchAndStoreNewsUseCaseProvider,
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.newsUpdateUseCaseProvider = newsUpdateUseCaseProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.fetchAndStoreNewsUseCaseProvider = fetchAndStoreNewsUseCaseProvider;
    this.initRecipientGroupsUseCaseProvider = initRecipientGroupsUseCaseProvider;
    this.loadDefaultRecipientUseCaseProvider = loadDefaultRecipientUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Resolves the seven providers from left to right in the constructor's parameter order. If any
   * get() throws, the ones after it are skipped and no interactor is returned. Each call yields a
   * separate NewsListInteractor, so code that needs one shared instance has to get it through a
   * scoped binding rather than by calling this repeatedly.
   */
  @Override
  public NewsListInteractor get() {
    return newInstance(sharedPreferenceRepositoryProvider.get(), newsUpdateUseCaseProvider.get(), newsRepositoryProvider.get(), fetchAndStoreNewsUseCaseProvider.get(), initRecipientGroupsUseCaseProvider.get(), loadDefaultRecipientUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static NewsListInteractor_Factory create(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<FetchAndStoreNewsUseCase> fetchAndStoreNewsUseCaseProvider,
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<LoadDefaultRecipientUseCase> loadDefaultRecipientUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NewsListInteractor_Factory(sharedPreferenceRepositoryProvider, newsUpdateUseCaseProvider, newsRepositoryProvider, fetchAndStoreNewsUseCaseProvider, initRecipientGroupsUseCaseProvider, loadDefaultRecipientUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * Calls the constructor by position. Every parameter type here is distinct, so swapping two
   * arguments breaks compilation. Any change to the interactor's parameters must be repeated here,
   * in get(), and in the fields, constructor and create.
   */
  public static NewsListInteractor newInstance(
      SharedPreferenceRepository sharedPreferenceRepository,
      ListenForNewsUpdateUseCase newsUpdateUseCase, NewsRepository newsRepository,
      FetchAndStoreNewsUseCase fetchAndStoreNewsUseCase,
      InitRecipientGroupsUseCase initRecipientGroupsUseCase,
      LoadDefaultRecipientUseCase loadDefaultRecipientUseCase,
      CoroutineDispatcher ioDispatcher) {
    return new NewsListInteractor(sharedPreferenceRepository, newsUpdateUseCase, newsRepository, fetchAndStoreNewsUseCase, initRecipientGroupsUseCase, loadDefaultRecipientUseCase, ioDispatcher);
  }
}
