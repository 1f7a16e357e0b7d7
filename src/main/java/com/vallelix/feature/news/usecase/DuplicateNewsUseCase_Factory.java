/*
 * Builds DuplicateNewsUseCase objects for Dagger: get asks the stored NewsService provider for a
 * service and hands it to newInstance, which calls the use case constructor.
 */
package com.vallelix.feature.news.usecase;

import com.vallelix.api.webservice.NewsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuplicateNewsUseCase_Factory implements Factory<DuplicateNewsUseCase> {
  private final Provider<NewsService> newsServiceProvider;

  public DuplicateNewsUseCase_Factory(Provider<NewsService> newsServiceProvider) {
    this.newsServiceProvider = newsServiceProvider;
  }

  @Override
  public DuplicateNewsUseCase get() {
    // The provider is asked again on every call and nothing is cached here, so each get returns a
    // new use case.
    return newInstance(newsServiceProvider.get());
  }

  public static DuplicateNewsUseCase_Factory create(Provider<NewsService> newsServiceProvider) {
    return new DuplicateNewsUseCase_Factory(newsServiceProvider);
  }

  public static DuplicateNewsUseCase newInstance(NewsService newsService) {
    return new DuplicateNewsUseCase(newsService);
  }
}
