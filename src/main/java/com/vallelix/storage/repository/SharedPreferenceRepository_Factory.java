/*
 * Dagger Factory that builds a SharedPreferenceRepository: each get() call takes a
 * SharedPreferences from the stored Provider and passes it to newInstance. The static create and
 * newInstance methods let wiring code build the factory or the repository without going through
 * get().
 */
package com.vallelix.storage.repository;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferenceRepository_Factory implements Factory<SharedPreferenceRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPreferenceRepository_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferenceRepository get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SharedPreferenceRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPreferenceRepository_Factory(sharedPreferencesProvider);
  }

  public static SharedPreferenceRepository newInstance(SharedPreferences sharedPreferences) {
    return new SharedPreferenceRepository(sharedPreferences);
  }
}
