/*
 * Builds an ActivateAccountInteractor from five dependencies: a password analyzer, a join-network
 * use case, a profile-update use case, a user service and a coroutine dispatcher. get() asks each
 * stored provider for a value at call time and passes the results to newInstance, which calls the
 * interactor constructor in that order. create only wraps the constructor around the providers.
 * newInstance lets a caller build the interactor from values it already holds, without any
 * providers.
 */
package com.vallelix.feature.activation;

import com.vallelix.api.webservice.UserService;
import com.vallelix.feature.password.PasswordAnalyzer;
import com.vallelix.usecase.UpdateUserProfileUseCase;
import com.vallelix.usecase.activation.JoinNetworkUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ActivateAccountInteractor_Factory implements Factory<ActivateAccountInteractor> {
  private final Provider<PasswordAnalyzer> passwordAnalyzerProvider;

  private final Provider<JoinNetworkUseCase> joinNetworkUseCaseProvider;

  private final Provider<UpdateUserProfileUseCase> updateUserProfileUseCaseProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * Supplies the dispatcher handed to the interactor as its ioDispatcher argument, the last
   * constructor parameter.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ActivateAccountInteractor_Factory(Provider<PasswordAnalyzer> passwordAnalyzerProvider,
      Provider<JoinNetworkUseCase> joinNetworkUseCaseProvider,
      Provider<UpdateUserProfileUseCase> updateUserProfileUseCaseProvider,
      Provider<UserService> userServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.passwordAnalyzerProvider = passwordAnalyzerProvider;
    this.joinNetworkUseCaseProvider = joinNetworkUseCaseProvider;
    this.updateUserProfileUseCaseProvider = updateUserProfileUseCaseProvider;
    this.userServiceProvider = userServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ActivateAccountInteractor get() {
    // Each call builds a new interactor and asks all five providers again, so nothing is cached
    // here between calls.
    return newInstance(passwordAnalyzerProvider.get(), joinNetworkUseCaseProvider.get(), updateUserProfileUseCaseProvider.get(), userServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static ActivateAccountInteractor_Factory create(
      Provider<PasswordAnalyzer> passwordAnalyzerProvider,
      Provider<JoinNetworkUseCase> joinNetworkUseCaseProvider,
      Provider<UpdateUserProfileUseCase> updateUserProfileUseCaseProvider,
      Provider<UserService> userServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ActivateAccountInteractor_Factory(passwordAnalyzerProvider, joinNetworkUseCaseProvider, updateUserProfileUseCaseProvider, userServiceProvider, ioDispatcherProvider);
  }

  /**
   * Arguments must stay in the same order as the interactor constructor, because they are passed
   * straight through by position.
   */
  public static ActivateAccountInteractor newInstance(PasswordAnalyzer passwordAnalyzer,
      JoinNetworkUseCase joinNetworkUseCase, UpdateUserProfileUseCase updateUserProfileUseCase,
      UserService userService, CoroutineDispatcher ioDispatcher) {
    return new ActivateAccountInteractor(passwordAnalyzer, joinNetworkUseCase, updateUserProfileUseCase, userService, ioDispatcher);
  }
}
