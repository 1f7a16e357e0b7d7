/*
 * Builds EventsListPresenter instances for Dagger from one Provider per constructor dependency.
 * The factory only stores the providers; each get() call pulls a value from every provider and
 * passes them to the presenter constructor in the same order. The presenter itself reads the
 * network id from SharedStorageUtils, so that value is fixed when get() runs, not when the factory
 * is built.
 */
package com.vallelix.feature.event.list;

import com.vallelix.feature.event.usecase.GetEventsListUseCase;
import com.vallelix.usecase.GetNetworkUseCase;
import com.vallelix.usecase.InitRecipientGroupsUseCase;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import java.time.Clock;

import javax.inject.Provider;

public final class EventsListPresenter_Factory implements Factory<EventsListPresenter> {
  private final Provider<GetEventsListUseCase> getEventsListUseCaseProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Holds a Provider despite its name, which matches the StringProvider type it supplies.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider;

  private final Provider<GetNetworkUseCase> getNetworkUseCaseProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public EventsListPresenter_Factory(Provider<GetEventsListUseCase> getEventsListUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<StringProvider> stringProvider,
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider, Provider<Clock> clockProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.getEventsListUseCaseProvider = getEventsListUseCaseProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.stringProvider = stringProvider;
    this.initRecipientGroupsUseCaseProvider = initRecipientGroupsUseCaseProvider;
    this.getNetworkUseCaseProvider = getNetworkUseCaseProvider;
    this.clockProvider = clockProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public EventsListPresenter get() {
    // Pulls all eight values on each call, so every call yields a new presenter, with each
    // dependency resolved however its provider decides.
    return newInstance(getEventsListUseCaseProvider.get(), sharedStorageUtilsProvider.get(), stringProvider.get(), initRecipientGroupsUseCaseProvider.get(), getNetworkUseCaseProvider.get(), clockProvider.get(), ioSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static EventsListPresenter_Factory create(
      Provider<GetEventsListUseCase> getEventsListUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<StringProvider> stringProvider,
      Provider<InitRecipientGroupsUseCase> initRecipientGroupsUseCaseProvider,
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider, Provider<Clock> clockProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    // Static entry point equivalent to the constructor; it neither calls a provider nor builds a
    // presenter.
    return new EventsListPresenter_Factory(getEventsListUseCaseProvider, sharedStorageUtilsProvider, stringProvider, initRecipientGroupsUseCaseProvider, getNetworkUseCaseProvider, clockProvider, ioSchedulerProvider, uiSchedulerProvider);
  }

  public static EventsListPresenter newInstance(GetEventsListUseCase getEventsListUseCase,
      SharedStorageUtils sharedStorageUtils, StringProvider stringProvider,
      InitRecipientGroupsUseCase initRecipientGroupsUseCase, GetNetworkUseCase getNetworkUseCase,
      Clock clock, Scheduler ioScheduler, Scheduler uiScheduler) {
    // Lets a caller build a presenter directly from ready values, bypassing providers; the
    // argument order must match the presenter constructor, since Clock and the two Schedulers are
    // told apart by position only.
    return new EventsListPresenter(getEventsListUseCase, sharedStorageUtils, stringProvider, initRecipientGroupsUseCase, getNetworkUseCase, clock, ioScheduler, uiScheduler);
  }
}
