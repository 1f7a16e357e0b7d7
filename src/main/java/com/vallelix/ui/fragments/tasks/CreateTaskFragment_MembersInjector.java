/*
 * Fills the injectable fields of a CreateTaskFragment after the fragment has been constructed,
 * using field assignment rather than its constructor. create stores four providers. injectMembers
 * then asks each provider for a value and hands it to the matching static setter, which writes it
 * straight into the fragment's field. Because the setters assign these fields directly, none of
 * them can be private.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.IconStringProvider;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateTaskFragment_MembersInjector implements MembersInjector<CreateTaskFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<IconStringProvider> iconStringProvider;

  private final Provider<StringProvider> stringProvider;

  public CreateTaskFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.iconStringProvider = iconStringProvider;
    this.stringProvider = stringProvider;
  }

  public static MembersInjector<CreateTaskFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider) {
    return new CreateTaskFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider, iconStringProvider, stringProvider);
  }

  @Override
  public void injectMembers(CreateTaskFragment instance) {
    // Every call fetches fresh values from the providers, so injecting the same fragment twice
    // overwrites all four fields with whatever the providers return at that moment.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectIconStringProvider(instance, iconStringProvider.get());
    injectStringProvider(instance, stringProvider.get());
  }

  /**
   * Being static and public, each setter can also be called on its own to set a single field
   * without building the injector, for example to put a test double in place.
   */
  public static void injectViewModelsFactory(CreateTaskFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectSharedStorageUtils(CreateTaskFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectIconStringProvider(CreateTaskFragment instance,
      IconStringProvider iconStringProvider) {
    instance.iconStringProvider = iconStringProvider;
  }

  public static void injectStringProvider(CreateTaskFragment instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }
}
