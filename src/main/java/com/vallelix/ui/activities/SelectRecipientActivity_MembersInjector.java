/*
 * Fills the dependency fields of a SelectRecipientActivity that already exists, because the
 * activity is not constructed here. The injector keeps six providers. injectMembers asks each
 * provider for a value and passes it to a matching static inject method, which writes it straight
 * into the activity's field. The static methods are public, so any one of them can be called alone
 * to set a single field.
 */
package com.vallelix.ui.activities;

import com.vallelix.controller.recipient.RecipientsHelper;
import com.vallelix.controller.recipient.RecipientsStringProvider;
import com.vallelix.dagger.IoDispatcher;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.usecase.IconStringProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectRecipientActivity_MembersInjector implements MembersInjector<SelectRecipientActivity> {
  // Like the other provider fields, this is read only in injectMembers, so values are obtained for
  // each injection and not when the injector is created.
  private final Provider<RecipientsHelper> recipientsHelperProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<RecipientsStringProvider> recipientsStringProvider;

  private final Provider<IconStringProvider> iconStringProvider;

  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Keeps the six providers without calling them. create builds an injector the same way through a
  // static call.
  public SelectRecipientActivity_MembersInjector(
      Provider<RecipientsHelper> recipientsHelperProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<RecipientsStringProvider> recipientsStringProvider,
      Provider<IconStringProvider> iconStringProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.recipientsHelperProvider = recipientsHelperProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.recipientsStringProvider = recipientsStringProvider;
    this.iconStringProvider = iconStringProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static MembersInjector<SelectRecipientActivity> create(
      Provider<RecipientsHelper> recipientsHelperProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<RecipientsStringProvider> recipientsStringProvider,
      Provider<IconStringProvider> iconStringProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SelectRecipientActivity_MembersInjector(recipientsHelperProvider, dbHandlerProvider, recipientsStringProvider, iconStringProvider, featureToggleRepositoryProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(SelectRecipientActivity instance) {
    injectRecipientsHelper(instance, recipientsHelperProvider.get());
    injectDbHandler(instance, dbHandlerProvider.get());
    injectRecipientsStringProvider(instance, recipientsStringProvider.get());
    injectIconStringProvider(instance, iconStringProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static void injectRecipientsHelper(SelectRecipientActivity instance,
      RecipientsHelper recipientsHelper) {
    // Plain field write with no checks. Because the write goes straight to the field from another
    // class, the field in SelectRecipientActivity cannot be private.
    instance.recipientsHelper = recipientsHelper;
  }

  public static void injectDbHandler(SelectRecipientActivity instance, IDBHandler dbHandler) {
    instance.dbHandler = dbHandler;
  }

  public static void injectRecipientsStringProvider(SelectRecipientActivity instance,
      RecipientsStringProvider recipientsStringProvider) {
    instance.recipientsStringProvider = recipientsStringProvider;
  }

  public static void injectIconStringProvider(SelectRecipientActivity instance,
      IconStringProvider iconStringProvider) {
    instance.iconStringProvider = iconStringProvider;
  }

  public static void injectFeatureToggleRepository(SelectRecipientActivity instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  // Receives whatever dispatcher ioDispatcherProvider supplies. The method itself neither checks
  // nor switches dispatchers; it only assigns the value.
  @IoDispatcher
  public static void injectIoDispatcher(SelectRecipientActivity instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
