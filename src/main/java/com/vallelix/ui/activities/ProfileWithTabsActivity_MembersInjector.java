package com.vallelix.ui.activities;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injectable fields of a ProfileWithTabsActivity; gson is the only one.
 */
public final class ProfileWithTabsActivity_MembersInjector implements MembersInjector<ProfileWithTabsActivity> {
  private final Provider<Gson> gsonProvider;

  public ProfileWithTabsActivity_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<ProfileWithTabsActivity> create(Provider<Gson> gsonProvider) {
    return new ProfileWithTabsActivity_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(ProfileWithTabsActivity instance) {
    // The provider is asked on every injection, so which Gson arrives depends on how Gson is
    // bound.
    injectGson(instance, gsonProvider.get());
  }

  public static void injectGson(ProfileWithTabsActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
