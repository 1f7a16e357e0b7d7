package com.vallelix.ui.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

/**
 * Dagger members injector for EditHistoryActivity. Both fields are assigned directly, so they must
 * stay non-private and visible from this package.
 */
public final class EditHistoryActivity_MembersInjector implements MembersInjector<EditHistoryActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Markwon> markwonProvider;

  public EditHistoryActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Markwon> markwonProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.markwonProvider = markwonProvider;
  }

  /**
   * Static entry point taking the same parameter order as the constructor.
   */
  public static MembersInjector<EditHistoryActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Markwon> markwonProvider) {
    return new EditHistoryActivity_MembersInjector(viewModelFactoryProvider, markwonProvider);
  }

  @Override
  public void injectMembers(EditHistoryActivity instance) {
    // Both providers are queried on every injectMembers call. Neither field depends on the other,
    // so their order carries no meaning.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  /**
   * Injects the provided argument into the {@link EditHistoryActivity#viewModelFactory EditHistoryActivity.viewModelFactory} field.
   *
   * @param instance the {@link EditHistoryActivity} instance into which to inject the {@link EditHistoryActivity#viewModelFactory EditHistoryActivity.viewModelFactory} dependency; must not be null
   * @param viewModelFactory the {@link EditHistoryActivity#viewModelFactory EditHistoryActivity.viewModelFactory} dependency; must not be null
   */
  public static void injectViewModelFactory(EditHistoryActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Injects the provided argument into the {@link EditHistoryActivity#markwon EditHistoryActivity.markwon} field.
   *
   * @param instance the {@link EditHistoryActivity} instance into which to inject the {@link EditHistoryActivity#markwon EditHistoryActivity.markwon} dependency; must not be null
   * @param markwon the {@link EditHistoryActivity#markwon EditHistoryActivity.markwon} dependency; must not be null
   */
  public static void injectMarkwon(EditHistoryActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
