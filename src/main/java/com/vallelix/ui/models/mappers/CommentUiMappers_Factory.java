/*
 * Builds CommentUiMappers by pulling one CommonMappers from the held provider on each get() call
 * and passing it to the constructor, so each call gives a new instance; newInstance lets callers
 * skip the provider.
 */
package com.vallelix.ui.models.mappers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentUiMappers_Factory implements Factory<CommentUiMappers> {
  private final Provider<CommonMappers> commonMappersProvider;

  public CommentUiMappers_Factory(Provider<CommonMappers> commonMappersProvider) {
    this.commonMappersProvider = commonMappersProvider;
  }

  @Override
  public CommentUiMappers get() {
    return newInstance(commonMappersProvider.get());
  }

  public static CommentUiMappers_Factory create(Provider<CommonMappers> commonMappersProvider) {
    return new CommentUiMappers_Factory(commonMappersProvider);
  }

  public static CommentUiMappers newInstance(CommonMappers commonMappers) {
    return new CommentUiMappers(commonMappers);
  }
}
