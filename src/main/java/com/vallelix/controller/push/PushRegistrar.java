package com.vallelix.controller.push;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.usecase.UpdateDeviceUseCase;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import java.time.LocalDateTime;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Main responsibilities:
 *     1. register push id in our backend,
 *     2. register the device with the push provider.
 *
 *  Functions:
 *     • Instantiate a PushRegistrar and keep it alive for the lifetime of your app.
 *     • Register lifecycleOwner if you want to be resumed on app resumes.
 *     • Call onPushIdUpdated whenever a (PushProvider).PushIdChangeListener is fired.
 *     • Call onLoggedIn when the user logs in.
 *
 */
@Singleton
public class PushRegistrar {
    private static final String TAG = PushRegistrar.class.getSimpleName();

    private final UpdateDeviceUseCase updateDeviceUseCase;
    private final SharedStorageUtils sharedStorageUtils;
    private final PushProvider pushProvider;
    private final Logger logger;

    private LifecycleObserver lifecycleObserver;
    private LocalDateTime lastTimePushIdWasNull;
    private LocalDateTime lastTimeDeviceRegistrationFailed;

    @Inject
    public PushRegistrar(UpdateDeviceUseCase updateDeviceUseCase,
                         SharedStorageUtils sharedStorageUtils,
                         PushProvider pushProvider,
                         Logger logger) {
        this.updateDeviceUseCase = updateDeviceUseCase;
        this.sharedStorageUtils = sharedStorageUtils;
        this.pushProvider = pushProvider;
        this.logger = logger;
    }

    /**
     * Pass a lifecycleOwner `.getLifecycle()` in which the PushRegistrar will be resumed in.
     */
    public void initialize(Lifecycle lifecycleOwner) {
        registerLifecycleObserver(lifecycleOwner);
    }

    /**
     * Call when login has been successful.
     */
    public void onLoggedIn() {
        logger.logBreadcrumbs("PushRegistrar.onLoggedIn()");
        registerDevice();
    }

    /**
     * Call when the push id is updated by a (PushProvider).PushIdChangeListener
     */
    public void onPushIdUpdated(String pushId) {
        logger.logBreadcrumbs("PushRegistrar.onPushIdUpdated()");
        // Without an access token, the new push id is not sent and is not kept; it is read again
        // from the provider on a later resume or login.
        if (sharedStorageUtils.isAccessTokenStored()) {
            registerDevice(pushId);
        } else {
            logger.logBreadcrumbs("PushRegistrar.onPushIdUpdated() Error: not logged in");
        }
    }

    /**
     * Call when the access token is updated.
     */
    public void onAccessTokenUpdated() {
        logger.logBreadcrumbs("PushRegistrar.onAccessTokenUpdated()");
        registerDevice();
    }

    private void onAppResume() {
        logger.logBreadcrumbs("PushRegistrar.onAppResume()");
        // On resume, registration happens only with a stored access token, matching
        // onPushIdUpdated; onLoggedIn and onAccessTokenUpdated skip this check.
        if (sharedStorageUtils.isAccessTokenStored()) {
            registerDevice();
        }
    }

    private String getPushId() {
        return pushProvider.getPushID();
    }

    // TODO registerDeviceIfNeeded is never called.
    private void registerDeviceIfNeeded() {
        String pushId = getPushId();
        if (!isPushIdRegistered(pushId)) {
            Log.d(TAG, "pushId not registered: " + pushId);
            registerDevice(pushId);
        }
    }

    /**
     * Determines if the push id matches the one last registered in the backend.
     */
    private boolean isPushIdRegistered(final String pushId) {
        String registeredPushId = updateDeviceUseCase.getLastRegisteredDeviceId();

        // A null or empty stored id never counts as registered, even when the given push id is
        // also empty.
        return registeredPushId != null && !registeredPushId.isEmpty() && registeredPushId.equals(pushId);
    }

    private void registerDevice() {
        String pushId = getPushId();

        registerDevice(pushId);
    }

    /**
     * Sends the push id to the backend and registers the device with the push provider.
     * Reports when the push id is missing.
     */
    private void registerDevice(final String pushId) {
        logger.logBreadcrumbs("PushRegistrar.registerDevice() pushId=" + pushId);
        // Both null and empty push ids count as missing and skip the backend call and the provider
        // registration.
        if (pushId != null && !pushId.isEmpty()) {
            updateDeviceUseCase.updateDeviceId(pushId, new UpdateDeviceUseCase.Listener() {
                @Override
                public void onSuccess(DeviceResponse device) {
                    // The success callback may receive a null response, so this logs the literal
                    // text "null" rather than dereferencing it.
                    String deviceId = device == null ? "null" : device.getDeviceId();
                    logger.logBreadcrumbs("PushRegistrar.registerDevice() success, deviceId=" + deviceId);
                }

                @Override
                public void onFailure(Throwable t) {
                    reportDeviceRegistrationFailed(t);
                }
            });

            // This runs right after the backend request starts, without waiting for its listener,
            // so provider registration happens even if the backend call later fails.
            pushProvider.registerDevice();
        } else {
            reportPushIdNullOnRegistration();
        }
    }

    private void reportPushIdNullOnRegistration() {
        LocalDateTime now = LocalDateTime.now();
        // A report is sent only when an earlier missing push id was recorded more than three hours
        // ago; the first miss never reports. Example: misses at 09:00 and 13:00 report at 13:00,
        // while misses at 09:00 and 10:00 do not.
        boolean shouldNotify = lastTimePushIdWasNull != null && lastTimePushIdWasNull.isBefore(now.minusHours(3));
        if (shouldNotify) {
            logger.report("PushRegistrar.registerDevice() Error: pushId is null too often");
        }
        // The timestamp is updated on every miss, so misses less than three hours apart keep
        // pushing the window forward and never report.
        lastTimePushIdWasNull = now;
    }

    private void reportDeviceRegistrationFailed(Throwable t) {
        LocalDateTime now = LocalDateTime.now();
        // This uses the same three-hour rule as the missing push id check, but with its own
        // timestamp, so the two kinds of error never suppress each other.
        boolean shouldNotify = lastTimeDeviceRegistrationFailed != null && lastTimeDeviceRegistrationFailed.isBefore(now.minusHours(3));
        if (shouldNotify) {
            logger.report("PushRegistrar.registerDevice() Error: Registration failed too often", t);
        }
        lastTimeDeviceRegistrationFailed = now;
    }

    private void registerLifecycleObserver(Lifecycle lifecycleOwner) {
        // This guard makes repeated initialize calls add at most one observer, so a resume never
        // triggers more than one registration.
        if (lifecycleObserver == null) {
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void onResume() {
                    onAppResume();
                }
            };
            lifecycleOwner.addObserver(lifecycleObserver);
        }
    }
}
