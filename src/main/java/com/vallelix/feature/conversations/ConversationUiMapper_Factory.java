/*
 * Builds ConversationUiMapper objects for Dagger. The factory holds one javax.inject Provider for
 * each constructor dependency, and on each get() it resolves all three and passes them through
 * newInstance to the mapper's constructor. The static create is equivalent to the constructor.
 * newInstance lets code that already holds the dependencies build a mapper without any providers.
 */
package com.vallelix.feature.conversations;

import com.vallelix.usecase.FilesStringProvider;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.DateUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationUiMapper_Factory implements Factory<ConversationUiMapper> {
  private final Provider<StringProvider> stringProvider;

  private final Provider<FilesStringProvider> filesStringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public ConversationUiMapper_Factory(Provider<StringProvider> stringProvider,
      Provider<FilesStringProvider> filesStringProvider, Provider<DateUtil> dateUtilProvider) {
    this.stringProvider = stringProvider;
    this.filesStringProvider = filesStringProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Each call resolves the providers in argument order and returns a fresh mapper, so two calls
   * give two distinct mappers even if the providers hand back shared dependencies.
   */
  @Override
  public ConversationUiMapper get() {
    return newInstance(stringProvider.get(), filesStringProvider.get(), dateUtilProvider.get());
  }

  public static ConversationUiMapper_Factory create(Provider<StringProvider> stringProvider,
      Provider<FilesStringProvider> filesStringProvider, Provider<DateUtil> dateUtilProvider) {
    return new ConversationUiMapper_Factory(stringProvider, filesStringProvider, dateUtilProvider);
  }

  public static ConversationUiMapper newInstance(StringProvider stringProvider,
      FilesStringProvider filesStringProvider, DateUtil dateUtil) {
    return new ConversationUiMapper(stringProvider, filesStringProvider, dateUtil);
  }
}
