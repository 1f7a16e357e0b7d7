/*
 * Declares the application-wide Dagger graph. The listed modules supply its bindings, and Dagger
 * generates the implementation. Other code reaches the graph through
 * VallelixApplication.getAppComponent(), as VallelixNativeAppAuthBridge does to get
 * SharedStorageUtils. The inject methods fill the @Inject members of objects that are created
 * outside Dagger. The provision methods hand single objects to code that cannot receive them by
 * constructor.
 */
package com.vallelix.dagger.components;

import android.content.SharedPreferences;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.google.gson.Gson;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.push.PushProvider;
import com.vallelix.controller.push.PushRegistrar;
import com.vallelix.controller.reactnative.ReactActivityManager;
import com.vallelix.controller.reactnative.ReactBadgeService;
import com.vallelix.controller.reactnative.ReactBroadcastManager;
import com.vallelix.controller.reactnative.ReactEmitterSocket;
import com.vallelix.controller.reactnative.ReactNotificationBus;
import com.vallelix.controller.reactnative.ReactVallelixApi;
import com.vallelix.controller.reactnative.ReactVallelixContext;
import com.vallelix.controller.web_app.VallelixAppApiBridge;
import com.vallelix.service.NavigationService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.usecase.CheckIsInternalUrlUseCase;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;
import com.squareup.moshi.Moshi;
import com.vallelix.dagger.modules.ActivityModule;
import com.vallelix.dagger.modules.AppModule;
import com.vallelix.dagger.modules.BroadcastReceiverModule;
import com.vallelix.dagger.modules.DispatcherModule;
import com.vallelix.dagger.modules.FragmentModule;
import com.vallelix.dagger.modules.NetworkModule;
import com.vallelix.dagger.modules.ReactNativeModule;
import com.vallelix.dagger.modules.RepositoryModule;
import com.vallelix.dagger.modules.RxModule;
import com.vallelix.dagger.modules.ServiceModule;
import com.vallelix.dagger.modules.ViewModelModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;
import okhttp3.OkHttpClient;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        NetworkModule.class,
        ReactNativeModule.class,
        RepositoryModule.class,
        RxModule.class,
        DispatcherModule.class,
        ViewModelModule.class,
        ActivityModule.class,
        FragmentModule.class,
        ServiceModule.class,
        BroadcastReceiverModule.class,
        com.vallelix.usecase.kvi.AnalyticsModule.class,
})
public interface AppComponent {

    // Members injection: Dagger sets the target's @Inject fields and methods when this is called,
    // so those fields stay null until it has run on that instance.
    void inject(VallelixApplication application);

    // Dagger picks the inject overload by the argument's static type. It injects members declared
    // on this type and its supertypes, not members added by a subclass.
    void inject(VallelixAppApiBridge target);

    // react native injects
    void inject(ReactNotificationBus target);

    // A target that never calls its inject method keeps null dependencies, and nothing reports
    // this at compile time.
    void inject(ReactBadgeService target);

    void inject(ReactVallelixApi target);

    void inject(ReactBroadcastManager target);

    void inject(ReactEmitterSocket target);

    void inject(ReactVallelixContext reactVallelixContext);

    void inject(ReactActivityManager reactActivityManager);

    // gets
    NavigationService getNavigationService();

    PushProvider getPushProvider();

    PushRegistrar getPushRegistrar();

    // Provision methods return whatever the modules bind for the return type. For unscoped
    // bindings, each call may build a new object.
    FeatureToggleRepositoryCo featureToggleRepositoryCo();

    SharedPreferences getPreferences();

    IDBHandler dbHandler();

    // VallelixNativeAppAuthBridge reads the stored access and refresh tokens through this
    // instance.
    SharedStorageUtils getSharedStorageUtils();

    GroupRepository groupRepository();

    DBUpdateTrigger getDBUpdateTrigger();

    Gson getGson();

    Moshi getMoshi();

    // This OkHttpClient binding is separate from the OkHttpClientFactory below. React Native's
    // network module can be given that factory to build its own client.
    OkHttpClient getOkHttpClient();

    OkHttpClientFactory getHttpClientFactory();

    Logger getLogger();

    // Adding a getter here only exposes a type the modules already bind; an unbound return type
    // fails code generation.
    CheckIsInternalUrlUseCase getCheckIsInternalUrlUseCase();
}
