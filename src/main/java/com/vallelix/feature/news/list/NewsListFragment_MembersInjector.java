/*
 * Fills seven fields of a NewsListFragment, one for each stored provider. The constructor or
 * create captures the providers, and injectMembers calls get() on each in a fixed order and passes
 * the value to a static setter. Each setter writes one field of the fragment directly, so those
 * fields must be visible within this package. The mapper and news-update use case injected here
 * are the same types that NewsListInteractor and NewsListViewModel are built with, but whether the
 * fragment shares their instances depends on the bindings, not on this code.
 */
package com.vallelix.feature.news.list;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.service.MembershipsService;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.news.ListenForNewsUpdateUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  /**
   * Takes FeatureToggleRepository, the type without the Co suffix, whereas NewsFilterActivity and
   * NewsInteractor receive FeatureToggleRepositoryCo.
   */
  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * The field and its setter are named viewModelsFactory, in the plural, unlike viewModelFactory
   * in the detail activity, and the fragment's field must carry exactly this name.
   */
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider;

  private final Provider<NewsListMapper> newsListMapperProvider;

  private final Provider<MembershipsService> membershipsServiceProvider;

  /**
   * Only stores the providers, and the seven parameters come in the same order as the calls in
   * injectMembers.
   */
  public NewsListFragment_MembersInjector(
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      Provider<NewsListMapper> newsListMapperProvider,
      Provider<MembershipsService> membershipsServiceProvider) {
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.newsUpdateUseCaseProvider = newsUpdateUseCaseProvider;
    this.newsListMapperProvider = newsListMapperProvider;
    this.membershipsServiceProvider = membershipsServiceProvider;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      Provider<NewsListMapper> newsListMapperProvider,
      Provider<MembershipsService> membershipsServiceProvider) {
    return new NewsListFragment_MembersInjector(featureToggleRepositoryProvider, sharedStorageUtilsProvider, viewModelsFactoryProvider, analyticsWrapperProvider, newsUpdateUseCaseProvider, newsListMapperProvider, membershipsServiceProvider);
  }

  /**
   * Resolves every provider each time it runs, so calling it twice on one fragment replaces all
   * seven fields with newly resolved values. A get() that throws leaves the later fields
   * untouched.
   */
  @Override
  public void injectMembers(NewsListFragment instance) {
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectNewsUpdateUseCase(instance, newsUpdateUseCaseProvider.get());
    injectNewsListMapper(instance, newsListMapperProvider.get());
    injectMembershipsService(instance, membershipsServiceProvider.get());
  }

  public static void injectFeatureToggleRepository(NewsListFragment instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectSharedStorageUtils(NewsListFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectViewModelsFactory(NewsListFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectAnalyticsWrapper(NewsListFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectNewsUpdateUseCase(NewsListFragment instance,
      ListenForNewsUpdateUseCase newsUpdateUseCase) {
    instance.newsUpdateUseCase = newsUpdateUseCase;
  }

  public static void injectNewsListMapper(NewsListFragment instance,
      NewsListMapper newsListMapper) {
    instance.newsListMapper = newsListMapper;
  }

  /**
   * Like the other setters, it writes the value exactly as given, which lets a caller inject one
   * field by hand without going through a provider.
   */
  public static void injectMembershipsService(NewsListFragment instance,
      MembershipsService membershipsService) {
    instance.membershipsService = membershipsService;
  }
}
