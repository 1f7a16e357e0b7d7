/*
 * Supplies app-wide objects to the Dagger graph, all built from the one Application passed to the
 * constructor. Most bindings carry no scope, so each injection calls the method again and gets a
 * fresh object. Only the lockout and presence repositories are marked @Singleton and shared. Some
 * providers feed others: the shared preferences go into the key store helper and the shared
 * storage utils. The database handler choice reads a feature toggle synchronously before it
 * returns.
 */
package com.vallelix.dagger.modules;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.vallelix.Environment;
import com.vallelix.api.webservice.ActivityControlService;
import com.vallelix.VallelixApplication;
import com.vallelix.VallelixApplication.Companion.ApplicationMode;
import com.vallelix.controller.adapter.delegates.renderers.markdown.MarkDownShowMorePlugin;
import com.vallelix.controller.push.FirebasePushProvider;
import com.vallelix.controller.push.PushProvider;
import com.vallelix.controller.recipient.RecipientsHelper;
import com.vallelix.dagger.MainThreadHandler;
import com.vallelix.feature.activitycontrol.LockoutRepository;
import com.vallelix.feature.activitycontrol.usecase.GetActivityControlUseCase;
import com.vallelix.storage.CachedDbHandler;
import com.vallelix.storage.DBHandler;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.PresenceDndRepository;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.ui.view.markdown.plugin.OrderedListItemSpansInteroperabilityPlugin;
import com.vallelix.ui.view.markdown.plugin.ThemeConfigurationsPlugin;
import com.vallelix.usecase.kvi.MixpanelContext;
import com.vallelix.util.KeyStoreUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.Module;
import dagger.Provides;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.text.NumberFormat;
import java.time.Clock;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.inject.Singleton;

import org.commonmark.node.SoftLineBreak;

@Module
public class AppModule {

    /**
     * Name of the private preferences file; changing it makes the app read a different file that
     * starts out empty.
     */
    public static final String VALLELIX_SHARED_PREFERENCES_KEY = "VallelixSharedPreferences";

    /**
     * Holds the Application, which lives as long as the process, so keeping it here does not tie
     * any screen's lifetime to this module.
     */
    private final Context applicationContext;

    public AppModule(@NonNull Application application) {
        this.applicationContext = application;
    }

    @Provides
    @NonNull
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Provides
    public ApplicationMode provideApplicationMode() {
        // Always NORMAL in this module, whatever the build or environment.
        return ApplicationMode.NORMAL;
    }

    @Provides
    @NonNull
    public SharedPreferences provideSharedPreferences() {
        // Each call asks for the same file name, so the key store helper and the shared storage
        // utils below read and write the same stored data.
        return applicationContext.getSharedPreferences(VALLELIX_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    @Provides
    @NonNull
    public KeyStoreUtil provideKeyStoreUtil(@NonNull SharedPreferences sharedPreferences) {
        return new KeyStoreUtil(applicationContext, sharedPreferences);
    }

    @Provides
    @NonNull
    public IDBHandler provideIDbHandler(LocalFeatureToggleRepository localFeatureToggleRepository) {
        // The binding has no scope, so every injection builds a new DBHandler and reads the toggle
        // again.
        final DBHandler dbHandler = new DBHandler(applicationContext);
        // blockingGet holds whichever thread triggered this injection until the toggle repository
        // yields its value.
        LocalFeatureToggleModel localFeatureToggleModel = localFeatureToggleRepository.get().blockingGet();
        // With the cached-database toggle on, callers get the DBHandler wrapped in a
        // CachedDbHandler; otherwise they get the DBHandler itself, either way typed as
        // IDBHandler.
        if (localFeatureToggleModel.getCachedDatabase()) {
            return new CachedDbHandler(dbHandler);
        }
        else {
            return dbHandler;
        }
    }

    @Provides
    public ContentResolver provideContentResolver() {
        return applicationContext.getContentResolver();
    }

    @Provides
    public Lifecycle providesLifecycle() {
        // This is the lifecycle of the whole process, not of any activity, so observers see the
        // app as a whole move between foreground and background.
        return ProcessLifecycleOwner.get().getLifecycle();
    }

    @Provides
    @NonNull
    public PhoneNumberUtil providePhoneNumberUtil() {
        // Each injection builds a new PhoneNumberUtil from the application context.
        return PhoneNumberUtil.createInstance(applicationContext);
    }

    @Provides
    @NonNull
    public Pattern providesEmailMatcher() {
        // Returns the platform's shared static Pattern; the Pattern may be shared across threads,
        // but each Matcher made from it must not be.
        return Patterns.EMAIL_ADDRESS;
    }

    @Provides
    @NonNull
    Locale provideSystemLocale() {
        // Read each time this provider runs, so the value is the default locale at injection time,
        // not at app start.
        return Locale.getDefault();
    }

    @Provides
    @NonNull
    Clock provideClock() {
        // The clock uses the default time zone as it stands when this provider runs.
        return Clock.systemDefaultZone();
    }

    @Provides
    @NonNull
    NumberFormat provideNumberFormat() {
        // NumberFormat instances are not thread-safe; since this binding has no scope, each
        // injection point gets its own instance, formatting in the default locale of that moment.
        return NumberFormat.getInstance();
    }

    @Provides
    @NonNull
    public SharedStorageUtils provideSharedStorageUtils(@NonNull SharedPreferences sharedPreferences, @NonNull KeyStoreUtil keyStoreUtil) {
        return new SharedStorageUtils(sharedPreferences, keyStoreUtil);
    }

    @NonNull
    @Provides
    public FirebaseAnalytics provideFirebaseAnalytics() {
        // getInstance hands back Firebase's shared analytics object for the app, so repeated
        // injections reach the same instance.
        return FirebaseAnalytics.getInstance(applicationContext);
    }

    @NonNull
    @Provides
    public MixpanelContext provideMixpanelAPI(@NonNull Environment environment) {
        // isDevelopmentBuild selects the development token, and any other build gets the
        // production token; MixpanelContext is then built around that one token.
        String mixPanelToken = environment.isDevelopmentBuild()
                ? "YOUR_MIXPANEL_DEV_TOKEN"
                : "YOUR_MIXPANEL_PROD_TOKEN";

        return new MixpanelContext(mixPanelToken);
    }

    @Provides
    @NonNull
    public RecipientsHelper provideRecipientsHelper(@NonNull GroupRepository groupRepository, @NonNull IDBHandler dbHandler) {
        // The helper receives whatever provideIDbHandler returns, cached or plain, depending on
        // the toggle at that moment.
        return new RecipientsHelper(groupRepository, dbHandler);
    }

    @Provides
    @NonNull
    public PushProvider providePushProvider() {
        return new FirebasePushProvider();
    }

    @Provides
    @MainThreadHandler
    @NonNull
    public Handler provideMainThreadHandler() {
        // Work posted to this Handler runs on the main thread; the @MainThreadHandler qualifier
        // keeps it apart from any other Handler binding.
        return new Handler(Looper.getMainLooper());
    }

    @Provides
    @NonNull
    public Markwon provideMarkDownRenderer() {
        // Each injection builds a new Markwon instance, with the plugins registered in the order
        // listed.
        return Markwon.builder(applicationContext)
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(MarkDownShowMorePlugin.create())
                .usePlugin(ThemeConfigurationsPlugin.Companion.create())
                .usePlugin(LinkifyPlugin.create())
                .usePlugin(OrderedListItemSpansInteroperabilityPlugin.create())
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
                        super.configureVisitor(builder);

                        // Makes each soft line break, a single newline inside a paragraph, end the
                        // line when rendered, so text split across source lines keeps those breaks
                        // on screen.
                        builder.on(SoftLineBreak.class, (visitor, slb) -> visitor.forceNewLine());
                    }
                })
                .build();
    }

    /**
     * Lockout and presence state live in memory and are shared by the whole app.
     */
    @Provides
    @Singleton
    public LockoutRepository provideLockoutRepository() {
        return new LockoutRepository();
    }

    @Provides
    public GetActivityControlUseCase provideGetActivityControlUseCase(ActivityControlService activityControlService,
                                                                      LockoutRepository lockoutRepository) {
        // The use case has no scope, but the LockoutRepository it receives is the singleton above,
        // so every instance reads and changes the same lockout state.
        return new GetActivityControlUseCase(activityControlService, lockoutRepository);
    }

    @Provides
    @Singleton
    public PresenceDndRepository providePresenceDndRepository() {
        return new PresenceDndRepository();
    }
}
