/*
 * Assigns 23 dependencies into a VallelixApplication that already exists. A caller builds the
 * injector with create or the constructor, passing one Provider per dependency, and then calls
 * injectMembers on the application. For each dependency, injectMembers pulls one value from its
 * Provider and hands it to a static setter that writes the matching field. The final Provider
 * fields are the only state and are never reassigned, so one injector can fill several instances.
 * Fields are written one at a time in a fixed order, so VallelixApplication code should read them
 * only after injectMembers returns.
 */
package com.vallelix;

import com.vallelix.dagger.IoScheduler;
import com.vallelix.error.GlobalRxErrorHandler;
import com.vallelix.feature.activitycontrol.LockoutRepository;
import com.vallelix.feature.activitycontrol.usecase.CheckIsUserLockedOutUseCase;
import com.vallelix.feature.activitycontrol.usecase.GetActivityControlUseCase;
import com.vallelix.feature.feedback.CheckFeedbackFormConditionsUseCase;
import com.vallelix.service.CustomMenuService;
import com.vallelix.service.PlatformAnnouncementService;
import com.vallelix.service.emitter.EmitterSocket;
import com.vallelix.storage.repository.TrackingRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryRx;
import com.vallelix.usecase.CheckAnalyticsToInitializeUseCase;
import com.vallelix.usecase.FetchAndStoreMenuUseCase;
import com.vallelix.usecase.SubmitStatusUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

/**
 * Fills the field-injected members of VallelixApplication with Dagger. Nothing here builds the
 * application; the platform constructs it, and this class only assigns its fields afterwards. Any
 * member read before injectMembers runs is still null.
 */
public final class VallelixApplication_MembersInjector implements MembersInjector<VallelixApplication> {
  /**
   * Nothing is fetched from a Provider at construction. Values are requested only when
   * injectMembers calls get, so a dependency that fails to build fails during injection, not when
   * the injector is created.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

  private final Provider<SubmitStatusUseCase> submitStatusUseCaseProvider;

  private final Provider<EmitterSocket> emitterSocketProvider;

  private final Provider<PlatformAnnouncementService> platformAnnouncementServiceProvider;

  private final Provider<NetworkAppearedCallback> networkAppearedCallbackProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NetworkRepositoryRx> networkRepositoryRxProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  /**
   * This field is typed only as Scheduler, so this provider alone decides which scheduler ends up
   * in ioScheduler. The annotation on injectIoScheduler does not inspect the value passed in.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<CheckAnalyticsToInitializeUseCase> checkAnalyticsToInitializeUseCaseProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<LockoutRepository> lockoutRepositoryProvider;

  private final Provider<GetActivityControlUseCase> getActivityControlUseCaseProvider;

  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<CheckIsUserLockedOutUseCase> checkIsUserLockedOutUseCaseProvider;

  private final Provider<GlobalRxErrorHandler> globalRxErrorHandlerProvider;

  private final Provider<CustomMenuService> customMenuServiceProvider;

  private final Provider<FetchAndStoreMenuUseCase> fetchAndStoreMenuUseCaseProvider;

  private final Provider<CheckFeedbackFormConditionsUseCase> checkFeedbackFormConditionsUseCaseProvider;

  /**
   * Parameters are stored without null checks. A null provider is accepted here and only surfaces
   * as a NullPointerException when injectMembers reaches its get call. Each Provider has a
   * distinct type argument, so passing two of them in the wrong order does not compile.
   */
  public VallelixApplication_MembersInjector(Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider, Provider<Environment> environmentProvider, Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider, Provider<SubmitStatusUseCase> submitStatusUseCaseProvider, Provider<EmitterSocket> emitterSocketProvider, Provider<PlatformAnnouncementService> platformAnnouncementServiceProvider, Provider<NetworkAppearedCallback> networkAppearedCallbackProvider, Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<UserRepository> userRepositoryProvider, Provider<NetworkRepositoryRx> networkRepositoryRxProvider, Provider<NetworkRepositoryCo> networkRepositoryCoProvider, Provider<Scheduler> ioSchedulerProvider, Provider<CheckAnalyticsToInitializeUseCase> checkAnalyticsToInitializeUseCaseProvider, Provider<TrackingRepository> trackingRepositoryProvider, Provider<LockoutRepository> lockoutRepositoryProvider, Provider<GetActivityControlUseCase> getActivityControlUseCaseProvider, Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider, Provider<CheckIsUserLockedOutUseCase> checkIsUserLockedOutUseCaseProvider, Provider<GlobalRxErrorHandler> globalRxErrorHandlerProvider, Provider<CustomMenuService> customMenuServiceProvider, Provider<FetchAndStoreMenuUseCase> fetchAndStoreMenuUseCaseProvider, Provider<CheckFeedbackFormConditionsUseCase> checkFeedbackFormConditionsUseCaseProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.environmentProvider = environmentProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.submitStatusUseCaseProvider = submitStatusUseCaseProvider;
    this.emitterSocketProvider = emitterSocketProvider;
    this.platformAnnouncementServiceProvider = platformAnnouncementServiceProvider;
    this.networkAppearedCallbackProvider = networkAppearedCallbackProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkRepositoryRxProvider = networkRepositoryRxProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.checkAnalyticsToInitializeUseCaseProvider = checkAnalyticsToInitializeUseCaseProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.lockoutRepositoryProvider = lockoutRepositoryProvider;
    this.getActivityControlUseCaseProvider = getActivityControlUseCaseProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.checkIsUserLockedOutUseCaseProvider = checkIsUserLockedOutUseCaseProvider;
    this.globalRxErrorHandlerProvider = globalRxErrorHandlerProvider;
    this.customMenuServiceProvider = customMenuServiceProvider;
    this.fetchAndStoreMenuUseCaseProvider = fetchAndStoreMenuUseCaseProvider;
    // Only the Provider references are kept, and they are shared with the caller rather than
    // duplicated. The injector holds them for as long as it lives.
    this.checkFeedbackFormConditionsUseCaseProvider = checkFeedbackFormConditionsUseCaseProvider;
  }

  /**
   * Static factory that only forwards to the constructor and adds no caching. Each call yields a
   * separate injector that shares the same provider objects.
   */
  public static MembersInjector<VallelixApplication> create(Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider, Provider<Environment> environmentProvider, Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider, Provider<SubmitStatusUseCase> submitStatusUseCaseProvider, Provider<EmitterSocket> emitterSocketProvider, Provider<PlatformAnnouncementService> platformAnnouncementServiceProvider, Provider<NetworkAppearedCallback> networkAppearedCallbackProvider, Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<UserRepository> userRepositoryProvider, Provider<NetworkRepositoryRx> networkRepositoryRxProvider, Provider<NetworkRepositoryCo> networkRepositoryCoProvider, Provider<Scheduler> ioSchedulerProvider, Provider<CheckAnalyticsToInitializeUseCase> checkAnalyticsToInitializeUseCaseProvider, Provider<TrackingRepository> trackingRepositoryProvider, Provider<LockoutRepository> lockoutRepositoryProvider, Provider<GetActivityControlUseCase> getActivityControlUseCaseProvider, Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider, Provider<CheckIsUserLockedOutUseCase> checkIsUserLockedOutUseCaseProvider, Provider<GlobalRxErrorHandler> globalRxErrorHandlerProvider, Provider<CustomMenuService> customMenuServiceProvider, Provider<FetchAndStoreMenuUseCase> fetchAndStoreMenuUseCaseProvider, Provider<CheckFeedbackFormConditionsUseCase> checkFeedbackFormConditionsUseCaseProvider) {
    return new VallelixApplication_MembersInjector(dispatchingAndroidInjectorProvider, environmentProvider, localFeatureToggleRepositoryProvider, submitStatusUseCaseProvider, emitterSocketProvider, platformAnnouncementServiceProvider, networkAppearedCallbackProvider, analyticsWrapperProvider, userRepositoryProvider, networkRepositoryRxProvider, networkRepositoryCoProvider, ioSchedulerProvider, checkAnalyticsToInitializeUseCaseProvider, trackingRepositoryProvider, lockoutRepositoryProvider, getActivityControlUseCaseProvider, featureToggleRepositoryProvider, featureToggleRepositoryCoProvider, checkIsUserLockedOutUseCaseProvider, globalRxErrorHandlerProvider, customMenuServiceProvider, fetchAndStoreMenuUseCaseProvider, checkFeedbackFormConditionsUseCaseProvider);
  }

  /**
   * Calls get on every provider on each invocation, in field declaration order, so the
   * DispatchingAndroidInjector is requested first and the feedback use case last. Whether a second
   * call returns the same objects depends on how each Provider is bound, not on this class. If any
   * get throws, the fields before it are already written and the rest keep their previous values.
   */
  public void injectMembers(VallelixApplication instance) {
    // Fetching and assigning happen in one step per dependency, so the injector itself never keeps
    // an object a provider returns.
    injectDispatchingAndroidInjector(instance, this.dispatchingAndroidInjectorProvider.get());
    injectEnvironment(instance, this.environmentProvider.get());
    injectLocalFeatureToggleRepository(instance, this.localFeatureToggleRepositoryProvider.get());
    injectSubmitStatusUseCase(instance, this.submitStatusUseCaseProvider.get());
    injectEmitterSocket(instance, this.emitterSocketProvider.get());
    injectPlatformAnnouncementService(instance, this.platformAnnouncementServiceProvider.get());
    injectNetworkAppearedCallback(instance, this.networkAppearedCallbackProvider.get());
    injectAnalyticsWrapper(instance, this.analyticsWrapperProvider.get());
    injectUserRepository(instance, this.userRepositoryProvider.get());
    injectNetworkRepositoryRx(instance, this.networkRepositoryRxProvider.get());
    injectNetworkRepositoryCo(instance, this.networkRepositoryCoProvider.get());
    injectIoScheduler(instance, this.ioSchedulerProvider.get());
    injectCheckAnalyticsToInitializeUseCase(instance, this.checkAnalyticsToInitializeUseCaseProvider.get());
    injectTrackingRepository(instance, this.trackingRepositoryProvider.get());
    injectLockoutRepository(instance, this.lockoutRepositoryProvider.get());
    injectGetActivityControlUseCase(instance, this.getActivityControlUseCaseProvider.get());
    injectFeatureToggleRepository(instance, this.featureToggleRepositoryProvider.get());
    injectFeatureToggleRepositoryCo(instance, this.featureToggleRepositoryCoProvider.get());
    injectCheckIsUserLockedOutUseCase(instance, this.checkIsUserLockedOutUseCaseProvider.get());
    injectGlobalRxErrorHandler(instance, this.globalRxErrorHandlerProvider.get());
    injectCustomMenuService(instance, this.customMenuServiceProvider.get());
    injectFetchAndStoreMenuUseCase(instance, this.fetchAndStoreMenuUseCaseProvider.get());
    // After this last call returns, all 23 fields have been written. A field can still be null if
    // its provider returned null, because none of the setters checks its argument.
    injectCheckFeedbackFormConditionsUseCase(instance, this.checkFeedbackFormConditionsUseCaseProvider.get());
  }

  /**
   * Each static inject method writes one field directly, so that field must not be private in
   * VallelixApplication. These methods also let a caller or test set a single member without
   * running the whole injector.
   */
  public static void injectDispatchingAndroidInjector(VallelixApplication instance, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    // Overwrites whatever the field held. A null instance throws NullPointerException before
    // anything is written, and the same holds for every setter below.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectEnvironment(VallelixApplication instance, Environment environment) {
    instance.environment = environment;
  }

  public static void injectLocalFeatureToggleRepository(VallelixApplication instance, LocalFeatureToggleRepository localFeatureToggleRepository) {
    instance.localFeatureToggleRepository = localFeatureToggleRepository;
  }

  public static void injectSubmitStatusUseCase(VallelixApplication instance, SubmitStatusUseCase submitStatusUseCase) {
    instance.submitStatusUseCase = submitStatusUseCase;
  }

  public static void injectEmitterSocket(VallelixApplication instance, EmitterSocket emitterSocket) {
    instance.emitterSocket = emitterSocket;
  }

  public static void injectPlatformAnnouncementService(VallelixApplication instance, PlatformAnnouncementService platformAnnouncementService) {
    instance.platformAnnouncementService = platformAnnouncementService;
  }

  public static void injectNetworkAppearedCallback(VallelixApplication instance, NetworkAppearedCallback networkAppearedCallback) {
    instance.networkAppearedCallback = networkAppearedCallback;
  }

  public static void injectAnalyticsWrapper(VallelixApplication instance, AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectUserRepository(VallelixApplication instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectNetworkRepositoryRx(VallelixApplication instance, NetworkRepositoryRx networkRepositoryRx) {
    instance.networkRepositoryRx = networkRepositoryRx;
  }

  public static void injectNetworkRepositoryCo(VallelixApplication instance, NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }

  /**
   * The annotation is carried over to the setter, but the method body assigns any Scheduler it
   * receives. Choosing the correct one is left to whoever supplies ioSchedulerProvider or calls
   * this method directly.
   */
  @IoScheduler
  public static void injectIoScheduler(VallelixApplication instance, Scheduler ioScheduler) {
    instance.ioScheduler = ioScheduler;
  }

  public static void injectCheckAnalyticsToInitializeUseCase(VallelixApplication instance, CheckAnalyticsToInitializeUseCase checkAnalyticsToInitializeUseCase) {
    instance.checkAnalyticsToInitializeUseCase = checkAnalyticsToInitializeUseCase;
  }

  public static void injectTrackingRepository(VallelixApplication instance, TrackingRepository trackingRepository) {
    instance.trackingRepository = trackingRepository;
  }

  public static void injectLockoutRepository(VallelixApplication instance, LockoutRepository lockoutRepository) {
    instance.lockoutRepository = lockoutRepository;
  }

  public static void injectGetActivityControlUseCase(VallelixApplication instance, GetActivityControlUseCase getActivityControlUseCase) {
    instance.getActivityControlUseCase = getActivityControlUseCase;
  }

  public static void injectFeatureToggleRepository(VallelixApplication instance, FeatureToggleRepository featureToggleRepository) {
    // This field is set independently of featureToggleRepositoryCo and
    // localFeatureToggleRepository. Each comes from its own provider, so the three share an object
    // only if their bindings make them do so.
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectFeatureToggleRepositoryCo(VallelixApplication instance, FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectCheckIsUserLockedOutUseCase(VallelixApplication instance, CheckIsUserLockedOutUseCase checkIsUserLockedOutUseCase) {
    instance.checkIsUserLockedOutUseCase = checkIsUserLockedOutUseCase;
  }

  /**
   * Only assigns the handler. Installing it as a global RxJava error hook, if that happens at all,
   * is left to VallelixApplication after injection.
   */
  public static void injectGlobalRxErrorHandler(VallelixApplication instance, GlobalRxErrorHandler globalRxErrorHandler) {
    instance.globalRxErrorHandler = globalRxErrorHandler;
  }

  public static void injectCustomMenuService(VallelixApplication instance, CustomMenuService customMenuService) {
    instance.customMenuService = customMenuService;
  }

  public static void injectFetchAndStoreMenuUseCase(VallelixApplication instance, FetchAndStoreMenuUseCase fetchAndStoreMenuUseCase) {
    instance.fetchAndStoreMenuUseCase = fetchAndStoreMenuUseCase;
  }

  public static void injectCheckFeedbackFormConditionsUseCase(VallelixApplication instance, CheckFeedbackFormConditionsUseCase checkFeedbackFormConditionsUseCase) {
    // Nothing runs after this write. The injector never invokes any method on the dependencies it
    // assigns, so any work they do starts from VallelixApplication.
    instance.checkFeedbackFormConditionsUseCase = checkFeedbackFormConditionsUseCase;
  }
}
