/*
 * Fills eight fields of a UserActivity from Providers that the constructor stores, in the order
 * its parameters are listed. injectMembers sets the first Gson through
 * ProfileWithTabsActivity_MembersInjector.injectGson, which takes the same instance. It then sets
 * the remaining fields through this class's static setters, which assign them directly. Two
 * separate Gson providers feed those two setters, so each gson assignment can get its own
 * instance. The last field set is the CoroutineDispatcher, tied to the IoDispatcher qualifier.
 */
package com.vallelix.feature.user.profile;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.Gson;
import com.vallelix.dagger.IoDispatcher;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.ui.activities.ProfileWithTabsActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UserActivity_MembersInjector implements MembersInjector<UserActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<UserPresenter> presenterProvider;

  /**
   * Feeds this class's own injectGson, while gsonProvider feeds the ProfileWithTabsActivity
   * setter. Swapping the two in create or the constructor would swap which assignment gets which
   * instance.
   */
  private final Provider<Gson> secondGsonProvider;

  private final Provider<ReactInstanceManager> reactInstanceManagerProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public UserActivity_MembersInjector(
      Provider<Gson> gsonProvider, Provider<UserPresenter> presenterProvider,
      Provider<Gson> secondGsonProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.gsonProvider = gsonProvider;
    this.presenterProvider = presenterProvider;
    this.secondGsonProvider = secondGsonProvider;
    this.reactInstanceManagerProvider = reactInstanceManagerProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Static factory that mirrors the constructor one to one; both Gson providers are taken
   * positionally, so their order matters.
   */
  public static MembersInjector<UserActivity> create(
      Provider<Gson> gsonProvider, Provider<UserPresenter> presenterProvider,
      Provider<Gson> secondGsonProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UserActivity_MembersInjector(gsonProvider, presenterProvider, secondGsonProvider, reactInstanceManagerProvider, pronounsRepositoryProvider, featureToggleRepositoryCoProvider, networkRepositoryCoProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(UserActivity instance) {
    // Runs before every other setter, so the gson assignment made through
    // ProfileWithTabsActivity_MembersInjector is in place first. This class's own injectGson call
    // follows with the second provider's value.
    ProfileWithTabsActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    injectPresenter(instance, presenterProvider.get());
    // A second gson assignment, made with the separately held provider, through this class's
    // setter rather than the other injector's.
    injectGson(instance, secondGsonProvider.get());
    injectReactInstanceManager(instance, reactInstanceManagerProvider.get());
    injectPronounsRepository(instance, pronounsRepositoryProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
    // Last step; every other field is already set when the dispatcher is assigned. A get() that
    // throws earlier leaves this and all later fields unset.
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static void injectPresenter(UserActivity instance, UserPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Assigns the gson field as UserActivity resolves it. injectMembers calls this after the other
   * injector's injectGson, each with its own provider's value.
   */
  public static void injectGson(UserActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectReactInstanceManager(UserActivity instance,
      ReactInstanceManager reactInstanceManager) {
    instance.reactInstanceManager = reactInstanceManager;
  }

  public static void injectPronounsRepository(UserActivity instance,
      PronounsRepository pronounsRepository) {
    instance.pronounsRepository = pronounsRepository;
  }

  public static void injectFeatureToggleRepositoryCo(UserActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectNetworkRepositoryCo(UserActivity instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }

  /**
   * The IoDispatcher qualifier marks which CoroutineDispatcher binding this setter expects.
   * ioDispatcherProvider is the provider paired with it in injectMembers.
   */
  @IoDispatcher
  public static void injectIoDispatcher(UserActivity instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
