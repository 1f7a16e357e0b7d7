/*
 * Fills the five injected fields of a ReactVallelixContext. The constructor, or create(), keeps
 * one provider per dependency. injectMembers then asks each provider for a value at injection time
 * and passes it to a matching static setter.
 */
package com.vallelix.controller.reactnative;

import android.content.SharedPreferences;

import com.vallelix.Environment;
import com.vallelix.controller.push.PushProvider;
import com.vallelix.storage.IDBHandler;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for ReactVallelixContext; each dependency comes from its own Provider and
 * is assigned straight onto the instance's fields.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReactVallelixContext_MembersInjector implements MembersInjector<ReactVallelixContext> {
  // The providers are kept instead of their values, so nothing is resolved until injectMembers
  // runs.
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<PushProvider> pushProvider;

  private final Provider<Environment> environmentProvider;

  public ReactVallelixContext_MembersInjector(Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<PushProvider> pushProvider,
      Provider<Environment> environmentProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.preferencesProvider = preferencesProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.pushProvider = pushProvider;
    this.environmentProvider = environmentProvider;
  }

  // Static factory that does exactly what the constructor does.
  public static MembersInjector<ReactVallelixContext> create(
      Provider<IDBHandler> dbHandlerProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<PushProvider> pushProvider,
      Provider<Environment> environmentProvider) {
    return new ReactVallelixContext_MembersInjector(dbHandlerProvider, preferencesProvider, sharedStorageUtilsProvider, pushProvider, environmentProvider);
  }

  @Override
  public void injectMembers(ReactVallelixContext instance) {
    // Every call asks each provider again, in a fixed order: database handler, preferences, shared
    // storage, push, environment.
    injectDbHandler(instance, dbHandlerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectPushProvider(instance, pushProvider.get());
    injectEnvironment(instance, environmentProvider.get());
  }

  // These static setters write the target's fields directly and can also be called one at a time
  // to set a single dependency.
  public static void injectDbHandler(ReactVallelixContext instance, IDBHandler dbHandler) {
    instance.dbHandler = dbHandler;
  }

  public static void injectPreferences(ReactVallelixContext instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSharedStorageUtils(ReactVallelixContext instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectPushProvider(ReactVallelixContext instance, PushProvider pushProvider) {
    instance.pushProvider = pushProvider;
  }

  public static void injectEnvironment(ReactVallelixContext instance, Environment environment) {
    instance.environment = environment;
  }
}
