/*
 * Gives NewsFilterActivity its single dependency, a FeatureToggleRepositoryCo. The provider is
 * stored at construction, and injectMembers calls get() on it and writes the result straight into
 * the activity's featureToggleRepositoryCo field.
 */
package com.vallelix.feature.news.filter;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFilterActivity_MembersInjector implements MembersInjector<NewsFilterActivity> {
  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public NewsFilterActivity_MembersInjector(
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  public static MembersInjector<NewsFilterActivity> create(
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new NewsFilterActivity_MembersInjector(featureToggleRepositoryCoProvider);
  }

  @Override
  public void injectMembers(NewsFilterActivity instance) {
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  /**
   * Can be used without an injector when a caller already holds the repository. It overwrites
   * whatever the field held before.
   */
  public static void injectFeatureToggleRepositoryCo(NewsFilterActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
