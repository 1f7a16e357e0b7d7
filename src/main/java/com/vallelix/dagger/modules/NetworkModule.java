/*
 * A Dagger module that builds the HTTP stack. The environment comes from shared preferences, and
 * Gson and Moshi are configured here. One OkHttp client runs default headers, then bearer-token
 * attachment with refresh, then response handling. Two Retrofit instances share that client and
 * Gson but point at the API and auth base URLs; AuthService sits on the auth one and every other
 * service on the API one. The client needs AuthService, which in turn needs the client, so
 * AuthService is injected lazily and resolved only inside the interceptor.
 */
package com.vallelix.dagger.modules;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.squareup.moshi.Moshi;
import com.vallelix.Environment;
import com.vallelix.EnvironmentRepository;
import com.vallelix.api.interceptor.DefaultHeaderInterceptor;
import com.vallelix.api.interceptor.ResponseInterceptor;
import com.vallelix.api.typeadapter.InstantTypeAdapter;
import com.vallelix.api.typeadapter.LocalTimeTypeAdapter;
import com.vallelix.api.typeadapter.UriTypeAdapter;
import com.vallelix.api.typeadapter.moshi.JavaUriAdapter;
import com.vallelix.api.typeadapter.moshi.MoshiAdapterFactories;
import com.vallelix.api.webservice.ActivationService;
import com.vallelix.api.webservice.ActivityControlService;
import com.vallelix.api.webservice.AnnouncementsService;
import com.vallelix.api.webservice.AppsService;
import com.vallelix.api.webservice.AuthService;
import com.vallelix.api.webservice.ChatService;
import com.vallelix.api.webservice.CustomPageService;
import com.vallelix.api.webservice.EventService;
import com.vallelix.api.webservice.FeaturedService;
import com.vallelix.api.webservice.FileService;
import com.vallelix.api.webservice.FilesService;
import com.vallelix.api.webservice.GroupService;
import com.vallelix.api.webservice.JourneyService;
import com.vallelix.api.webservice.MenuService;
import com.vallelix.api.webservice.MessageService;
import com.vallelix.api.webservice.NewsService;
import com.vallelix.api.webservice.PollService;
import com.vallelix.api.webservice.PostableTypesService;
import com.vallelix.api.webservice.SearchService;
import com.vallelix.api.webservice.SettingsService;
import com.vallelix.api.webservice.TagService;
import com.vallelix.api.webservice.TaskService;
import com.vallelix.api.webservice.TimelineService;
import com.vallelix.api.webservice.TrackingService;
import com.vallelix.api.webservice.TranslationService;
import com.vallelix.api.webservice.UserService;
import com.vallelix.api.webservice.VallelixService;
import com.vallelix.api.webservice.VallelixServiceCo;
import com.vallelix.module.data.model.api.response.AccessTokenResponse;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.module.data.model.error.AuthenticationError;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.util.DateUtil;
import com.vallelix.util.Logger;
import com.vallelix.util.NetworkUtils;
import com.vallelix.util.SharedStorageUtils;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP: one OkHttp client with the app's interceptors, Retrofit on the environment's API and auth
 * base URLs, and the JSON parsers.
 */
@Module
public class NetworkModule {

    /**
     * Names that tell the two Retrofit bindings apart.
     */
    private static final String API = "api";
    private static final String AUTH = "auth";

    /**
     * For code outside the graph; reads the same preferences as the graph's environment.
     */
    @NonNull
    public static Environment getEnvironment(@NonNull Context context) {
        // Builds a new repository on each call, reading the preferences file stored under the
        // app's key.
        return new EnvironmentRepository(context.getSharedPreferences(AppModule.VALLELIX_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE))
                .provideEnvironment();
    }

    /**
     * Singleton, so the graph reads the environment once, while getEnvironment reads it again on
     * every call.
     */
    @Provides
    @Singleton
    Environment provideEnvironment(Context context) {
        return getEnvironment(context);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // Enum map keys (notification types, privacy types) go out under their serialized names. Dates keep their
        // milliseconds (ISO 8601, as DateUtil writes them), also where the database stores messages: the timeline pages on them.
        return new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setDateFormat(DateUtil.iso8601DatePattern)
                .registerTypeAdapter(Instant.class, new InstantTypeAdapter())
                .registerTypeAdapter(LocalTime.class, new LocalTimeTypeAdapter())
                .registerTypeHierarchyAdapter(Uri.class, new UriTypeAdapter())
                .registerTypeAdapter(ZonedDateTime.class, new TypeAdapter<ZonedDateTime>() {
                    @Override
                    public void write(JsonWriter out, ZonedDateTime value) throws IOException {
                        // Values are written with their offset and no zone id, so a time in a
                        // named region zone goes out as its numeric offset and parses back with a
                        // fixed-offset zone.
                        out.value(value == null ? null : value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                    }

                    @Override
                    public ZonedDateTime read(JsonReader in) throws IOException {
                        // A JSON null has to be consumed with nextNull, otherwise the reader stays
                        // on it.
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return null;
                        }
                        // parse uses the ISO zoned format, which accepts an offset-only string.
                        // Malformed text throws DateTimeParseException out of the adapter.
                        return ZonedDateTime.parse(in.nextString());
                    }
                })
                .registerTypeAdapter(ApiError.class, new ApiError.Deserializer())
                .registerTypeAdapter(AuthenticationError.class, new AuthenticationError.Deserializer())
                .create();
    }

    @Provides
    @Singleton
    Moshi provideMoshi() {
        MoshiAdapterFactories factories = new MoshiAdapterFactories();
        // Moshi tries added adapters in the order they were added, before its built-in ones.
        return new Moshi.Builder()
                .add(factories.getMenuItemModelFactory())
                .add(factories.getUrlTypeFactory())
                .add(new JavaUriAdapter())
                .build();
    }

    /**
     * Unscoped, like the two interceptor providers below, so each injection site gets a new
     * instance.
     */
    @Provides
    NetworkUtils provideNetworkUtils(Context context, Environment environment) {
        return new NetworkUtils(context, environment);
    }

    @Provides
    ResponseInterceptor provideResponseInterceptor(Gson gson, Environment environment, Logger logger) {
        return new ResponseInterceptor(gson, environment, logger);
    }

    @Provides
    DefaultHeaderInterceptor provideDefaultHeaderInterceptor(NetworkUtils networkUtils,
                                                             LocalFeatureToggleRepository localFeatureToggleRepository,
                                                             FeatureToggleRepository featureToggleRepository) {
        return new DefaultHeaderInterceptor(networkUtils, localFeatureToggleRepository, featureToggleRepository);
    }

    /**
     * Requests to the API carry the stored access token; an expired one is first renewed with the stored refresh
     * token (a refusal fails the request with the sign-in server's INVALID_GRANT, which logs out).
     */
    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(DefaultHeaderInterceptor defaultHeaderInterceptor,
                                     ResponseInterceptor responseInterceptor,
                                     SharedStorageUtils sharedStorageUtils,
                                     Environment environment,
                                     Lazy<AuthService> authService) {
        // OkHttp runs application interceptors in the order they were added. Default headers come
        // first, then the token step, then the response interceptor, which sees the request with
        // its Authorization header and gets the response first on the way back.
        return new OkHttpClient.Builder()
                .addInterceptor(defaultHeaderInterceptor)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Requests that already carry Authorization, and any URL that does not start
                    // with the API base URL (such as calls to a separate auth host), pass through
                    // untouched. The test is a plain string prefix on the full URL.
                    if (request.header("Authorization") != null || !request.url().toString().startsWith(environment.getApiBaseUrl())) {
                        return chain.proceed(request);
                    }
                    // AuthService is resolved here, at request time, and the refresh call goes out
                    // through this same client.
                    String accessToken = validAccessToken(sharedStorageUtils, authService.get());
                    // With no valid token, the request goes on without the header.
                    if (accessToken == null) {
                        return chain.proceed(request);
                    }
                    // newBuilder copies the request; the check above ensured it had no
                    // Authorization header to replace.
                    return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + accessToken).build());
                })
                .addInterceptor(responseInterceptor)
                .build();
    }

    /**
     * Static synchronized, so it locks on the module class: one refresh runs at a time across
     * threads, and concurrent requests never refresh in parallel.
     */
    private static synchronized String validAccessToken(SharedStorageUtils sharedStorageUtils, AuthService authService) throws IOException {
        String refreshToken = sharedStorageUtils.getValidRefreshToken();
        // Refreshes only when the access token is no longer valid and a usable refresh token
        // exists; otherwise storage is read as it is.
        if (!sharedStorageUtils.isAccessTokenValid() && refreshToken != null) {
            // execute blocks the calling OkHttp thread until the auth server answers. A network
            // failure throws IOException and fails the original request. body is null for an
            // unsuccessful response, which leaves the stored tokens unchanged.
            AccessTokenResponse token = authService.refreshToken(refreshToken, "refresh_token").execute().body();
            if (token != null) {
                // The expiry is stored as an absolute time in milliseconds. expiresIn is in
                // seconds, so 3600 gives now plus 3,600,000 ms.
                sharedStorageUtils.storeTokens(token.getAccessToken(), token.getRefreshToken(), System.currentTimeMillis() + token.getExpiresIn() * 1000);
            }
        }
        // The token is read back from storage, so the result comes from the same place whether
        // this call refreshed or not.
        return sharedStorageUtils.getValidAccessToken();
    }

    /**
     * The two Retrofit bindings differ only in their base URL; both share the one client and Gson.
     */
    @Provides
    @Singleton
    @Named(API)
    Retrofit provideApiRetrofit(OkHttpClient okHttpClient, Gson gson, Environment environment) {
        return buildRetrofit(okHttpClient, gson, environment.getApiBaseUrl());
    }

    @Provides
    @Singleton
    @Named(AUTH)
    Retrofit provideAuthRetrofit(OkHttpClient okHttpClient, Gson gson, Environment environment) {
        return buildRetrofit(okHttpClient, gson, environment.getAuthBaseUrl());
    }

    /**
     * Gson converts bodies, and the RxJava3 adapter lets service methods return Rx types. Retrofit
     * rejects a base URL whose path does not end in a slash.
     */
    private static Retrofit buildRetrofit(OkHttpClient okHttpClient, Gson gson, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * The only service built on the auth Retrofit; it also serves the token refresh above.
     */
    @Provides
    @Singleton
    AuthService provideAuthService(@Named(AUTH) Retrofit retrofit) {
        return retrofit.create(AuthService.class);
    }

    /**
     * From here on, each service is a singleton Retrofit proxy over the API base URL, so every
     * call on it passes through the token step.
     */
    @Provides
    @Singleton
    ActivationService provideActivationService(@Named(API) Retrofit retrofit) {
        return retrofit.create(ActivationService.class);
    }

    @Provides
    @Singleton
    ActivityControlService provideActivityControlService(@Named(API) Retrofit retrofit) {
        return retrofit.create(ActivityControlService.class);
    }

    @Provides
    @Singleton
    AnnouncementsService provideAnnouncementsService(@Named(API) Retrofit retrofit) {
        return retrofit.create(AnnouncementsService.class);
    }

    @Provides
    @Singleton
    AppsService provideAppsService(@Named(API) Retrofit retrofit) {
        return retrofit.create(AppsService.class);
    }

    @Provides
    @Singleton
    ChatService provideChatService(@Named(API) Retrofit retrofit) {
        return retrofit.create(ChatService.class);
    }

    @Provides
    @Singleton
    CustomPageService provideCustomPageService(@Named(API) Retrofit retrofit) {
        return retrofit.create(CustomPageService.class);
    }

    @Provides
    @Singleton
    EventService provideEventService(@Named(API) Retrofit retrofit) {
        return retrofit.create(EventService.class);
    }

    @Provides
    @Singleton
    FeaturedService provideFeaturedService(@Named(API) Retrofit retrofit) {
        return retrofit.create(FeaturedService.class);
    }

    @Provides
    @Singleton
    FileService provideFileService(@Named(API) Retrofit retrofit) {
        return retrofit.create(FileService.class);
    }

    @Provides
    @Singleton
    FilesService provideFilesService(@Named(API) Retrofit retrofit) {
        return retrofit.create(FilesService.class);
    }

    @Provides
    @Singleton
    GroupService provideGroupService(@Named(API) Retrofit retrofit) {
        return retrofit.create(GroupService.class);
    }

    @Provides
    @Singleton
    JourneyService provideJourneyService(@Named(API) Retrofit retrofit) {
        return retrofit.create(JourneyService.class);
    }

    @Provides
    @Singleton
    MenuService provideMenuService(@Named(API) Retrofit retrofit) {
        return retrofit.create(MenuService.class);
    }

    @Provides
    @Singleton
    MessageService provideMessageService(@Named(API) Retrofit retrofit) {
        return retrofit.create(MessageService.class);
    }

    @Provides
    @Singleton
    NewsService provideNewsService(@Named(API) Retrofit retrofit) {
        return retrofit.create(NewsService.class);
    }

    @Provides
    @Singleton
    PollService providePollService(@Named(API) Retrofit retrofit) {
        return retrofit.create(PollService.class);
    }

    @Provides
    @Singleton
    PostableTypesService providePostableTypesService(@Named(API) Retrofit retrofit) {
        return retrofit.create(PostableTypesService.class);
    }

    @Provides
    @Singleton
    SearchService provideSearchService(@Named(API) Retrofit retrofit) {
        return retrofit.create(SearchService.class);
    }

    @Provides
    @Singleton
    SettingsService provideSettingsService(@Named(API) Retrofit retrofit) {
        return retrofit.create(SettingsService.class);
    }

    @Provides
    @Singleton
    TagService provideTagService(@Named(API) Retrofit retrofit) {
        return retrofit.create(TagService.class);
    }

    @Provides
    @Singleton
    TaskService provideTaskService(@Named(API) Retrofit retrofit) {
        return retrofit.create(TaskService.class);
    }

    @Provides
    @Singleton
    TimelineService provideTimelineService(@Named(API) Retrofit retrofit) {
        return retrofit.create(TimelineService.class);
    }

    @Provides
    @Singleton
    TrackingService provideTrackingService(@Named(API) Retrofit retrofit) {
        return retrofit.create(TrackingService.class);
    }

    @Provides
    @Singleton
    TranslationService provideTranslationService(@Named(API) Retrofit retrofit) {
        return retrofit.create(TranslationService.class);
    }

    @Provides
    @Singleton
    UserService provideUserService(@Named(API) Retrofit retrofit) {
        return retrofit.create(UserService.class);
    }

    @Provides
    @Singleton
    VallelixService provideVallelixService(@Named(API) Retrofit retrofit) {
        return retrofit.create(VallelixService.class);
    }

    /**
     * A second interface over the same API Retrofit, created separately from VallelixService.
     */
    @Provides
    @Singleton
    VallelixServiceCo provideVallelixServiceCo(@Named(API) Retrofit retrofit) {
        return retrofit.create(VallelixServiceCo.class);
    }
}
