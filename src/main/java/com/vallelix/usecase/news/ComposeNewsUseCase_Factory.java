/*
 * Builds ComposeNewsUseCase instances for Dagger from five providers: a news service, a compose
 * repository, a news-detail use case, an analytics wrapper and a feature-toggle repository. The
 * factory only stores the providers, and nothing is resolved until get runs. get pulls one value
 * from each provider and hands them to newInstance in the constructor's parameter order.
 */
package com.vallelix.usecase.news;

import com.vallelix.api.webservice.NewsService;
import com.vallelix.feature.news.usecase.GetNewsDetailUseCase;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.news.ComposeNewsRepository;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeNewsUseCase_Factory implements Factory<ComposeNewsUseCase> {
  private final Provider<NewsService> newsServiceProvider;

  private final Provider<ComposeNewsRepository> composeNewsRepositoryProvider;

  private final Provider<GetNewsDetailUseCase> getNewsDetailUseCaseProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public ComposeNewsUseCase_Factory(Provider<NewsService> newsServiceProvider,
      Provider<ComposeNewsRepository> composeNewsRepositoryProvider,
      Provider<GetNewsDetailUseCase> getNewsDetailUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.newsServiceProvider = newsServiceProvider;
    this.composeNewsRepositoryProvider = composeNewsRepositoryProvider;
    this.getNewsDetailUseCaseProvider = getNewsDetailUseCaseProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public ComposeNewsUseCase get() {
    // Every call resolves all five providers again and constructs a new use case, so whether
    // dependencies are shared between calls depends only on what each provider returns.
    return newInstance(newsServiceProvider.get(), composeNewsRepositoryProvider.get(), getNewsDetailUseCaseProvider.get(), analyticsWrapperProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Static entry point that wraps the given providers without calling them, so a null provider
   * only fails later, when get calls it.
   */
  public static ComposeNewsUseCase_Factory create(Provider<NewsService> newsServiceProvider,
      Provider<ComposeNewsRepository> composeNewsRepositoryProvider,
      Provider<GetNewsDetailUseCase> getNewsDetailUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new ComposeNewsUseCase_Factory(newsServiceProvider, composeNewsRepositoryProvider, getNewsDetailUseCaseProvider, analyticsWrapperProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies. The argument order
   * here must match the ComposeNewsUseCase constructor.
   */
  public static ComposeNewsUseCase newInstance(NewsService newsService,
      ComposeNewsRepository composeNewsRepository, GetNewsDetailUseCase getNewsDetailUseCase,
      AnalyticsWrapper analyticsWrapper, FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new ComposeNewsUseCase(newsService, composeNewsRepository, getNewsDetailUseCase, analyticsWrapper, featureToggleRepositoryCo);
  }
}
