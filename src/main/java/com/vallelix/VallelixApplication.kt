/*
 * Builds the Dagger graph when the process starts, injects itself, and wires up app-wide
 * infrastructure: the Rx error handler, push registration, notification channels, Crashlytics
 * keys, analytics, platform announcements and a menu refresh on each switch of active network. It
 * also observes the process lifecycle. On ON_START it creates a fresh coroutine scope and
 * CompositeDisposable, registers the network callback, connects the emitter socket and starts the
 * activity-control and lockout flows. ON_STOP tears these down in mirror order. The static
 * application reference and getAppComponent expose the graph to code outside injection, but they
 * only work after onCreate has assigned them.
 */
package com.vallelix

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.facebook.soloader.SoLoader
import com.gojuno.koptional.rxjava3.filterSome
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vallelix.api.interceptor.ResponseInterceptor
import com.vallelix.controller.push.PushRegistrar
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.dagger.IoScheduler
import com.vallelix.dagger.components.AppComponent
import com.vallelix.dagger.components.DaggerAppComponent
import com.vallelix.dagger.modules.AppModule
import com.vallelix.dagger.modules.ReactNativeModule
import com.vallelix.error.GlobalRxErrorHandler
import com.vallelix.extensions.getConnectivityManager
import com.vallelix.feature.activitycontrol.LockoutActivity
import com.vallelix.feature.activitycontrol.LockoutLifecycleCallbacks
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.activitycontrol.LockoutState
import com.vallelix.feature.activitycontrol.usecase.CheckIsUserLockedOutUseCase
import com.vallelix.feature.activitycontrol.usecase.GetActivityControlUseCase
import com.vallelix.feature.activitycontrol.usecase.LockoutModel
import com.vallelix.feature.feedback.CheckFeedbackFormConditionsUseCase
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.receiver.LocaleChangeReceiver
import com.vallelix.service.CustomMenuService
import com.vallelix.service.NavigationService
import com.vallelix.service.PlatformAnnouncementService
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.repository.TrackingRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import com.vallelix.usecase.CheckAnalyticsToInitializeUseCase
import com.vallelix.usecase.FetchAndStoreMenuUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.TrackingModel
import com.vallelix.util.ActivityLifecycleLogger
import com.vallelix.util.combineLatestWithPair
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.BuildConfig

open class VallelixApplication : Application(), HasAndroidInjector, LifecycleEventObserver, ImageLoaderFactory {

    /**
     * Built once in onCreate. Reading it through getAppComponent or newImageLoader before then, or
     * in a process where onCreate returned early, throws UninitializedPropertyAccessException.
     */
    private lateinit var appComponent: AppComponent
    /**
     * Recreated on every ON_START and disposed on ON_STOP, so dispose relies on a foreground
     * having happened first.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Stays null until the first foreground, so every scope?.launch is a no-op before then. Each
     * ON_START replaces it with a new Main-dispatcher scope, and ON_STOP cancels it, which ends
     * every coroutine launched from it.
     */
    private var scope: CoroutineScope? = null

    /**
     * Taken from the component rather than field-injected, so it is available only after
     * createComponent has run.
     */
    private lateinit var pushRegistrar: PushRegistrar

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var localFeatureToggleRepository: LocalFeatureToggleRepository

    @Inject
    lateinit var submitStatusUseCase: SubmitStatusUseCase

    @Inject
    lateinit var emitterSocket: EmitterSocket

    @Inject
    lateinit var platformAnnouncementService: PlatformAnnouncementService

    /**
     * Registered on each foreground and unregistered on each background. The ON_START/ON_STOP
     * pairing keeps the calls balanced.
     */
    @Inject
    lateinit var networkAppearedCallback: NetworkAppearedCallback

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var networkRepositoryRx: NetworkRepositoryRx

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    @Inject
    @IoScheduler
    lateinit var ioScheduler: Scheduler

    @Inject
    lateinit var checkAnalyticsToInitializeUseCase: CheckAnalyticsToInitializeUseCase

    @Inject
    lateinit var trackingRepository: TrackingRepository

    @Inject
    lateinit var lockoutRepository: LockoutRepository

    @Inject
    lateinit var getActivityControlUseCase: GetActivityControlUseCase

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var checkIsUserLockedOutUseCase: CheckIsUserLockedOutUseCase

    /**
     * Installed as the RxJavaPlugins error handler, so it also receives errors from the
     * subscribe() calls below that pass no error consumer.
     */
    @Inject
    internal lateinit var globalRxErrorHandler: GlobalRxErrorHandler

    @Inject
    lateinit var customMenuService: CustomMenuService

    @Inject
    lateinit var fetchAndStoreMenuUseCase: FetchAndStoreMenuUseCase

    @Inject
    lateinit var checkFeedbackFormConditionsUseCase: CheckFeedbackFormConditionsUseCase

    override fun onCreate() {
        super.onCreate()

        // Runs before the process check, so native libraries are loadable even in the process that
        // returns early.
        SoLoader.init(this, false)

        // When this check is true, onCreate stops here. The application reference, the component
        // and all injected fields stay unset, and no lifecycle observer is added, so
        // onStateChanged never runs in that process.
        if (EnvironmentBridge.isPhoenixProcess(this)) {
            return
        }

        // Must be set before the static getAppComponent call below, because that call reads
        // application.appComponent.
        application = this
        appComponent = createComponent()
        // Fills every @Inject field, and each later step depends on that.
        appComponent.inject(this)

        // Installed before any subscription below starts, so errors those chains do not handle
        // reach the global handler.
        initRxErrorHandling()

        pushRegistrar = getAppComponent().pushRegistrar
        pushRegistrar.initialize(ProcessLifecycleOwner.get().lifecycle)

        Notifier.with(this).registerChannels {
            Notifier.getNotificationChannels(this)
        }

        registerReceiver(LocaleChangeReceiver(), IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))

        // Fires every time the socket reaches CONNECTED. Since the socket reconnects on each
        // foreground, the Online status is submitted again after each reconnect.
        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTED, object : EmitterSocket.StatusListener {
            override fun onStatusChange() {
                submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Online())
            }
        })

        // A newly added observer is brought up to the lifecycle's current state, so ON_START
        // arrives even if the process is already started.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        registerActivityLifecycleCallbacks(ActivityLifecycleLogger())

        // Shares lockoutRepository with this class, which resets it on every background.
        registerActivityLifecycleCallbacks(LockoutLifecycleCallbacks(lockoutRepository))

        initCrashlytics()

        initAnalytics()

        subscribeToPlatformAnnouncements()

        // The returned Disposable is not kept, so this subscription lasts as long as the process.
        // Each distinct active network eid triggers a custom-menu subscription and a menu fetch.
        observeActiveNetworkSwitch { networkEid ->
            customMenuService.subscribe(networkEid)
            fetchAndStoreMenuUseCase.execute(networkEid, true)
        }
    }

    private fun subscribeToPlatformAnnouncements() {
        platformAnnouncementService.subscribe()
    }

    private fun initAnalytics() {
        FirebaseApp.initializeApp(applicationContext)

        // Nothing happens until a user is present, because filterSome drops empty values. After
        // that, any new user or network emission re-initialises analytics with the latest pair and
        // stores that network's tracking entry. The map is used only for its side effects.
        userRepository.observeActiveUser()
            .filterSome()
            .combineLatestWithPair(
                networkRepositoryRx.observeActiveNetwork()
            ).subscribeOn(ioScheduler)
            .map { (userModel: UserModel, networkResponse: NetworkResponse) ->
                analyticsWrapper.init(
                    trackingModel = TrackingModel.Firebase(
                        userEid = userModel.eid,
                        networkEid = networkResponse.eid,
                        networkName = networkResponse.name,
                        developmentOnly = false
                    )
                )
                // trackingInfo is nullable, so saveTrackingEntry receives null when the network
                // has no tracking info.
                val trackingInfo = networkResponse.endUserMetaData.trackingInfo
                trackingRepository.saveTrackingEntry(trackingInfo?.mixpanel)
            }.subscribe()
    }

    private fun initCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)

        // blockingGet holds the calling thread, here the main thread during onCreate, until the
        // API version is available, and it rethrows if the source errors.
        val apiVersion = localFeatureToggleRepository.getApiVersion().blockingGet()

        crashlytics.setCustomKey("Environment", environment.name)
        crashlytics.setCustomKey("API URL", environment.apiBaseUrl)
        crashlytics.setCustomKey("API version", apiVersion)
        crashlytics.setCustomKey("DB version", BuildConfig.DATABASE_VERSION)

        // Updates the network name and eid keys on every active-network emission, so crash reports
        // carry the network current at crash time.
        networkRepositoryRx.observeActiveNetwork()
            .subscribeOn(ioScheduler)
            .map { networkResponse ->
                crashlytics.setCustomKey("Network name", networkResponse.name)
                crashlytics.setCustomKey("Network eid", networkResponse.eid)
            }.subscribe()
    }

    private fun initActivityControl() {
        // Launched in the per-foreground scope, so both flows stop on background and restart on
        // the next foreground. Each catch {} swallows errors, which ends that flow silently until
        // the next foreground.
        scope?.launch {
            networkRepositoryCo.getActiveNetworkFlow().combineLatestWithPair(
                featureToggleRepositoryCo.getCombinedTogglesFlow()
                    .map { it.activityControl }
                    .distinctUntilChanged()
            )
                .map { (network, isActivityControlEnabled) ->
                    if (isActivityControlEnabled) {
                        // The use case runs only when activity control is enabled and a current
                        // user eid exists. For example, with network "n1", the toggle true and
                        // user eid null, return@map skips the call.
                        getActivityControlUseCase.execute(network.eid, appComponent.getSharedStorageUtils().currentUserEid ?: return@map)
                    }
                }
                .catch { }
                .collect { }
        }

        // Each lockout model emitted by the use case is passed to handleLockout on the Main
        // dispatcher.
        scope?.launch {
            checkIsUserLockedOutUseCase.execute()
                .catch { }
                .collect { handleLockout(it) }
        }
    }

    /**
     * Opens the lockout screen only for push states INACTIVE or ACTIVE with isUserLockedOut true;
     * any other push state is ignored. FLAG_ACTIVITY_NEW_TASK is required because the activity is
     * started from the Application context, not from an activity.
     */
    private fun handleLockout(model: LockoutModel) {
        when (model.pushState) {
            LockoutState.PushState.INACTIVE, LockoutState.PushState.ACTIVE -> {
                if (model.isUserLockedOut) {
                    val intent = LockoutActivity
                        .getIntent(this, model.networkEid, model.userEid)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
            else -> {}
        }
    }

    private fun initRxErrorHandling() {
        RxJavaPlugins.setErrorHandler(globalRxErrorHandler)
    }

    /**
     * Subclasses can override this to build a different graph. onCreate calls it once, before
     * injection.
     */
    protected open fun createComponent(): AppComponent {
        return DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .reactNativeModule(ReactNativeModule(this))
            .build()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * The scope must be created before initActivityControl and the launches below, or their
     * scope?.launch calls would do nothing.
     */
    private fun onAppForegrounded() {
        compositeDisposable = CompositeDisposable()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        getConnectivityManager(this).registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkAppearedCallback
        )

        // Reaching CONNECTED triggers the Online status listener registered in onCreate.
        emitterSocket.connect()

        initActivityControl()

        // Errors are swallowed, and collect() runs the flow only for its side effects.
        scope?.launch {
            checkAnalyticsToInitializeUseCase.execute()
                .catch { }
                .collect()
        }

        scope?.launch {
            checkFeedbackFormConditionsUseCase.execute()
        }
    }

    /**
     * Undoes onAppForegrounded. Cancelling the scope stops the activity-control, lockout,
     * analytics-check and feedback coroutines.
     */
    private fun onAppBackground() {
        getConnectivityManager(this).unregisterNetworkCallback(networkAppearedCallback)

        scope?.cancel()

        emitterSocket.disconnect()

        // Clears the lockout state it shares with LockoutLifecycleCallbacks.
        lockoutRepository.reset()

        compositeDisposable.dispose()
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP after the
     * last one stops, so these calls follow the whole app going foreground or background.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                onAppForegrounded()
            }

            Lifecycle.Event.ON_STOP -> {
                onAppBackground()
            }

            else -> Unit
        }
    }

    /**
     * distinctUntilChanged stops repeated emissions of the same network from refetching. For
     * example, eids A, A, B reach the consumer as A, then B.
     */
    private fun observeActiveNetworkSwitch(consumer: Consumer<String>): Disposable {
        return networkRepositoryRx.observeActiveNetwork()
            .map { it.eid }
            .distinctUntilChanged()
            .subscribe(consumer)
    }

    // Image requests use the app's client without the API response interceptor
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .okHttpClient {
            // Called by Coil when it first needs a client. newBuilder returns a separate builder,
            // so changing its interceptor list leaves the app's own client untouched.
            appComponent.okHttpClient
                .newBuilder()
                .apply {
                    // Removes every ResponseInterceptor instance, not just the first.
                    interceptors().removeIf { it is ResponseInterceptor }
                }
                .build()
        }
        .build()

    companion object {
        // Assigned once in onCreate and readable from static or Java code. The private setter
        // keeps other code from replacing it.
        @JvmStatic
        lateinit var application: VallelixApplication
            private set

        // Read fresh on each access, so it follows changes to the default locale; for example,
        // Dutch (Netherlands) gives "nl-NL".
        @Suppress("unused")
        @JvmStatic
        val defaultLocaleTag: String
            get() = Locale.getDefault().toLanguageTag()

        @JvmStatic
        var TAG: String = VallelixApplication::class.java.name

        // Looked up from the component on each access, so it needs onCreate to have run.
        @JvmStatic
        val navigationService: NavigationService
            get() = getAppComponent().navigationService

        // Throws if called before onCreate has set both application and appComponent.
        @JvmStatic
        fun getAppComponent(): AppComponent = application.appComponent

        enum class ApplicationMode {
            NORMAL, TESTING
        }
    }
}
