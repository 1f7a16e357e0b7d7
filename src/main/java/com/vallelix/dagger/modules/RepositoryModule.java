/*
 * Builds the app's repository implementations for Dagger dependency injection. Each provider
 * method takes its collaborators as parameters, which Dagger resolves from other bindings, and
 * passes them to the matching implementation's constructor. Those collaborators are web services,
 * the local database handler, shared storage, preferences, a content resolver and a logger. No
 * scope annotation is on these methods, so Dagger calls each one again, and gets a new instance,
 * every time that repository type is injected.
 */
package com.vallelix.dagger.modules;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.vallelix.Environment;
import com.vallelix.api.webservice.AuthService;
import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.alert.AlertListEmbedProvider;
import com.vallelix.storage.repository.alert.AlertRepository;
import com.vallelix.storage.repository.alert.AlertRepositoryImpl;
import com.vallelix.storage.repository.app.AppRepository;
import com.vallelix.storage.repository.app.AppRepositoryImpl;
import com.vallelix.storage.repository.auth.AuthRepository;
import com.vallelix.storage.repository.auth.AuthRepositoryImpl;
import com.vallelix.storage.repository.device.DeviceRepository;
import com.vallelix.storage.repository.device.DeviceRepositoryCo;
import com.vallelix.storage.repository.device.DeviceRepositoryImpl;
import com.vallelix.storage.repository.event.EventRepositoryImpl;
import com.vallelix.storage.repository.event.EventsRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.file.FileRepository;
import com.vallelix.storage.repository.file.FileRepositoryImpl;
import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.storage.repository.group.GroupRepositoryImpl;
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider;
import com.vallelix.storage.repository.message.MessageRepository;
import com.vallelix.storage.repository.message.MessageRepositoryImpl;
import com.vallelix.storage.repository.network.NetworkRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryImpl;
import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.storage.repository.user.UserRepositoryImpl;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.Module;
import dagger.Provides;

@Module
public class RepositoryModule {

    /**
     * Only this repository is built on AuthService rather than VallelixService; it also takes
     * shared storage and the current Environment.
     */
    @Provides
    AuthRepository provideAuthRepository(AuthService authService,
                                         SharedStorageUtils sharedStorageUtils,
                                         Environment environment) {
        return new AuthRepositoryImpl(authService, sharedStorageUtils, environment);
    }

    /**
     * The embed provider is handed to the implementation alongside the service, so alert lists can
     * be fetched with their embedded data.
     */
    @Provides
    AlertRepository provideAlertRepository(VallelixService service,
                                           AlertListEmbedProvider alertListEmbedProvider) {
        return new AlertRepositoryImpl(service, alertListEmbedProvider);
    }

    @Provides
    AppRepository provideAppRepository(VallelixService service) {
        return new AppRepositoryImpl(service);
    }

    /**
     * Events, groups, messages, users and networks get the database handler as well as the
     * service, so these repositories can work against local storage as well as the API.
     */
    @Provides
    EventsRepository provideEventsRepository(VallelixService service, IDBHandler dbHandler) {
        return new EventRepositoryImpl(service, dbHandler);
    }

    /**
     * The ContentResolver lets the file repository read content by URI before it talks to the
     * service.
     */
    @Provides
    FileRepository provideFileRepository(VallelixService service, ContentResolver contentResolver) {
        return new FileRepositoryImpl(service, contentResolver);
    }

    @Provides
    GroupRepository provideGroupRepository(VallelixService service, IDBHandler dbHandler) {
        return new GroupRepositoryImpl(service, dbHandler);
    }

    @Provides
    MessageRepository provideMessageRepository(VallelixService service,
                                               IDBHandler dbHandler,
                                               MessageDetailEmbedProvider messageDetailEmbedProvider) {
        return new MessageRepositoryImpl(service, dbHandler, messageDetailEmbedProvider);
    }

    /**
     * This repository has the most dependencies, among them both FeatureToggleRepository and
     * FeatureToggleRepositoryCo. The argument order passed below must match
     * NetworkRepositoryImpl's constructor, because several parameters are unrelated types that a
     * reordering would not catch.
     */
    @Provides
    NetworkRepository provideNetworkRepository(VallelixService service,
                                               IDBHandler dbHandler,
                                               SharedPreferences prefs,
                                               FeatureAnnouncementRepository featureAnnouncementRepository,
                                               FeatureToggleRepository featureToggleRepository,
                                               FeatureToggleRepositoryCo featureToggleRepositoryCo,
                                               SharedStorageUtils sharedStorageUtils) {
        return new NetworkRepositoryImpl(service, dbHandler, prefs, featureAnnouncementRepository, featureToggleRepository,
                featureToggleRepositoryCo, sharedStorageUtils);
    }

    @Provides
    UserRepository provideUserRepository(VallelixService service, IDBHandler dbHandler) {
        return new UserRepositoryImpl(service, dbHandler);
    }

    /**
     * The parameter named deviceRepository is a DeviceRepositoryCo, not the DeviceRepository being
     * returned; the new DeviceRepositoryImpl wraps it. The matching factory class calls this
     * method with values taken from its providers and throws if the result is null.
     */
    @Provides
    DeviceRepository provideDeviceRepository(VallelixService service,
                                             SharedStorageUtils sharedStorageUtils,
                                             DeviceRepositoryCo deviceRepository,
                                             Logger logger) {
        return new DeviceRepositoryImpl(service, sharedStorageUtils, deviceRepository, logger);
    }
}
