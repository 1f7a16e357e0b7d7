/*
 * Produces SubmitStatusUseCase instances from five providers: an RxJava 3 Scheduler, the
 * EmitterSocket, SharedStorageUtils, GetActiveUserUseCaseRx and PushProvider. The constructor and
 * create only keep the providers. get() resolves them in declaration order and passes the results
 * to newInstance, which calls the SubmitStatusUseCase constructor with the same positional order.
 */
package com.vallelix.usecase;

import com.vallelix.controller.push.PushProvider;
import com.vallelix.service.emitter.EmitterSocket;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class SubmitStatusUseCase_Factory implements Factory<SubmitStatusUseCase> {
  /**
   * Provider of the RxJava Scheduler passed first to the use case. Which scheduler it yields is up
   * to the binding that supplies it.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<EmitterSocket> emitterSocketProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Supplies the GetActiveUserUseCaseRx handed to the status use case. Whether that object is new
   * or shared on each get() depends on its own binding.
   */
  private final Provider<GetActiveUserUseCaseRx> getUserUseCaseProvider;

  private final Provider<PushProvider> pushProvider;

  public SubmitStatusUseCase_Factory(Provider<Scheduler> ioSchedulerProvider,
      Provider<EmitterSocket> emitterSocketProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<GetActiveUserUseCaseRx> getUserUseCaseProvider,
      Provider<PushProvider> pushProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.emitterSocketProvider = emitterSocketProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.pushProvider = pushProvider;
  }

  @Override
  public SubmitStatusUseCase get() {
    // Every call resolves all five providers again and returns a new SubmitStatusUseCase.
    return newInstance(ioSchedulerProvider.get(), emitterSocketProvider.get(), sharedStorageUtilsProvider.get(), getUserUseCaseProvider.get(), pushProvider.get());
  }

  public static SubmitStatusUseCase_Factory create(Provider<Scheduler> ioSchedulerProvider,
      Provider<EmitterSocket> emitterSocketProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<GetActiveUserUseCaseRx> getUserUseCaseProvider,
      Provider<PushProvider> pushProvider) {
    return new SubmitStatusUseCase_Factory(ioSchedulerProvider, emitterSocketProvider, sharedStorageUtilsProvider, getUserUseCaseProvider, pushProvider);
  }

  public static SubmitStatusUseCase newInstance(Scheduler ioScheduler,
      EmitterSocket emitterSocket, SharedStorageUtils sharedStorageUtils,
      GetActiveUserUseCaseRx getUserUseCase, PushProvider pushProvider) {
    return new SubmitStatusUseCase(ioScheduler, emitterSocket, sharedStorageUtils, getUserUseCase, pushProvider);
  }
}
