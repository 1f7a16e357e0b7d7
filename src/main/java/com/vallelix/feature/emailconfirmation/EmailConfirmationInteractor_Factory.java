/*
 * Creates EmailConfirmationInteractor objects from a service client, a logger, a profile update
 * use case and a who-am-I use case. The constructor and create() only store the four Providers.
 * get() reads one value from each and forwards them to newInstance, which calls the interactor
 * constructor with them in the same order.
 */
package com.vallelix.feature.emailconfirmation;

import com.vallelix.api.webservice.VallelixServiceCo;
import com.vallelix.usecase.GetWhoAmIUseCase;
import com.vallelix.usecase.UpdateUserProfileUseCase;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailConfirmationInteractor_Factory implements Factory<EmailConfirmationInteractor> {
  private final Provider<VallelixServiceCo> vallelixServiceProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<UpdateUserProfileUseCase> updateUserProfileUseCaseProvider;

  private final Provider<GetWhoAmIUseCase> whoAmIUseCaseProvider;

  public EmailConfirmationInteractor_Factory(Provider<VallelixServiceCo> vallelixServiceProvider,
      Provider<Logger> loggerProvider,
      Provider<UpdateUserProfileUseCase> updateUserProfileUseCaseProvider,
      Provider<GetWhoAmIUseCase> whoAmIUseCaseProvider) {
    this.vallelixServiceProvider = vallelixServiceProvider;
    this.loggerProvider = loggerProvider;
    this.updateUserProfileUseCaseProvider = updateUserProfileUseCaseProvider;
    this.whoAmIUseCaseProvider = whoAmIUseCaseProvider;
  }

  @Override
  public EmailConfirmationInteractor get() {
    // The Providers are read in field order on each call and nothing is cached between calls. Each
    // call builds a new interactor, and whether those interactors share dependencies is up to each
    // Provider.
    return newInstance(vallelixServiceProvider.get(), loggerProvider.get(), updateUserProfileUseCaseProvider.get(), whoAmIUseCaseProvider.get());
  }

  public static EmailConfirmationInteractor_Factory create(
      Provider<VallelixServiceCo> vallelixServiceProvider, Provider<Logger> loggerProvider,
      Provider<UpdateUserProfileUseCase> updateUserProfileUseCaseProvider,
      Provider<GetWhoAmIUseCase> whoAmIUseCaseProvider) {
    return new EmailConfirmationInteractor_Factory(vallelixServiceProvider, loggerProvider, updateUserProfileUseCaseProvider, whoAmIUseCaseProvider);
  }

  /**
   * Takes ready values instead of Providers, so it can build an interactor without any Provider
   * involved. The values are passed on unchanged.
   */
  public static EmailConfirmationInteractor newInstance(VallelixServiceCo vallelixService,
      Logger logger, UpdateUserProfileUseCase updateUserProfileUseCase,
      GetWhoAmIUseCase whoAmIUseCase) {
    return new EmailConfirmationInteractor(vallelixService, logger, updateUserProfileUseCase, whoAmIUseCase);
  }
}
