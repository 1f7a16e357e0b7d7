/*
 * Creates NewsListViewModel objects from a NewsListInteractor, a NewsListMapper and a Logger. The
 * three providers are stored at construction, and get() resolves them in that order and passes
 * them to newInstance, which builds a new view model on every call. Because NewsListInteractor
 * arrives through a Provider, each get() here can also build a new interactor if that binding is
 * unscoped.
 */
package com.vallelix.feature.news.list;

import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsListViewModel_Factory implements Factory<NewsListViewModel> {
  private final Provider<NewsListInteractor> newsListInteractorProvider;

  private final Provider<NewsListMapper> newsListMapperProvider;

  private final Provider<Logger> loggerProvider;

  public NewsListViewModel_Factory(Provider<NewsListInteractor> newsListInteractorProvider,
      Provider<NewsListMapper> newsListMapperProvider, Provider<Logger> loggerProvider) {
    this.newsListInteractorProvider = newsListInteractorProvider;
    this.newsListMapperProvider = newsListMapperProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NewsListViewModel get() {
    return newInstance(newsListInteractorProvider.get(), newsListMapperProvider.get(), loggerProvider.get());
  }

  public static NewsListViewModel_Factory create(
      Provider<NewsListInteractor> newsListInteractorProvider,
      Provider<NewsListMapper> newsListMapperProvider, Provider<Logger> loggerProvider) {
    return new NewsListViewModel_Factory(newsListInteractorProvider, newsListMapperProvider, loggerProvider);
  }

  public static NewsListViewModel newInstance(NewsListInteractor newsListInteractor,
      NewsListMapper newsListMapper, Logger logger) {
    return new NewsListViewModel(newsListInteractor, newsListMapper, logger);
  }
}
