/*
 * Fetches and updates the device record through VallelixService asynchronously, mirroring the
 * results into DeviceRepositoryCo and shared storage. A fetch saves the returned device and
 * compares its count of enabled notification types with the count stored after the last successful
 * update, reporting any mismatch. An update copies the device with APP_VERSION and sends that
 * payload. Only on a successful HTTP status does it store the enabled count, the device id and the
 * device model before calling the success listener. Failures go to the error listener and are
 * logged unless they are connection, timeout or server-down errors.
 */
package com.vallelix.storage.repository.device;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.api.response.FeedbackResponse;
import com.vallelix.module.data.model.api.response.NotificationTypeResponse;
import com.vallelix.module.data.model.domain.DeviceModel;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceRepositoryImpl implements DeviceRepository {

    private final VallelixService service;
    private final SharedStorageUtils sharedStorageUtils;
    private final DeviceRepositoryCo deviceRepositoryCo;
    private final Logger logger;

    public DeviceRepositoryImpl(VallelixService service,
                                SharedStorageUtils sharedStorageUtils,
                                DeviceRepositoryCo deviceRepositoryCo,
                                Logger logger) {
        this.service = service;
        this.sharedStorageUtils = sharedStorageUtils;
        this.deviceRepositoryCo = deviceRepositoryCo;
        this.logger = logger;
    }

    @Override
    public void getDevice(String deviceId, final OnDeviceSuccessListener listener, final OnFailureListener errorListener) {
        Call<DeviceResponse> call = service.getDevice(deviceId);
        call.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                DeviceResponse device = response.body();
                if (device != null) {
                    // The check runs before saveDevice. It compares the fetched device with the
                    // count stored by the last successful updateDevice, not with the saved model.
                    reportSettingsCountDiscrepancies(device);
                    deviceRepositoryCo.saveDevice(DeviceModel.Companion.fromLegacy(device));
                }
                listener.onSuccess(device);
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                // The error listener hears about every failure; only the logging depends on the
                // kind of error.
                errorListener.onFailure(t);
                if (!isAcceptableError(t)) {
                    logger.report("Error fetching device", t);
                }
            }
        });
    }

    @Override
    public void updateDevice(final DeviceResponse device, final OnDeviceSuccessListener listener, final OnFailureListener errorListener) {
        // Everything after this point uses the copy, so the listener, the stored id and the saved
        // model all carry APP_VERSION rather than the caller's own version value.
        final DeviceResponse devicePayload = getDeviceWithUpdatedAppVersion(device);
        Call<FeedbackResponse> call = service.updateDevice(devicePayload);
        call.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {

                // Only a successful HTTP status is handled as success, so the local state reflects
                // the payload that the server accepted.
                if (!response.isSuccessful()) {
                    errorListener.onFailure(new IllegalStateException("Device update failed with HTTP " + response.code()));
                    return;
                }
                // Storing the enabled count gives the next getDevice a baseline to compare
                // against. For example, a payload with three notification types set to true stores
                // 3.
                storeLastEnabledSettingsCount(devicePayload);
                storeLastDeviceId(devicePayload.getDeviceId());
                deviceRepositoryCo.saveDevice(DeviceModel.Companion.fromLegacy(devicePayload));
                listener.onSuccess(devicePayload);
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                if (!isAcceptableError(t)) {
                    logger.report("Error updating device", t);
                }
                errorListener.onFailure(t);
            }
        });
    }

    /**
     * Builds the copy by passing each field back unchanged except the app version, which is
     * replaced with APP_VERSION.
     */
    private static DeviceResponse getDeviceWithUpdatedAppVersion(DeviceResponse device) {
        return device.copy(
                device.getType(),
                device.getDeviceId(),
                device.getNotificationTypes(),
                device.getPrivacyLevel(),
                device.getWhitelabelApp(),
                device.getNotificationProvider(),
                APP_VERSION
        );
    }

    @Override
    public String getLastRegisteredDeviceId() {
        return sharedStorageUtils.getLastRegisteredDeviceId();
    }

    private void storeLastDeviceId(String deviceId) {
        sharedStorageUtils.storeLastRegisteredDeviceId(deviceId);
    }

    /**
     * Only ApiError codes NO_CONNECTION, SOCKET_TIMEOUT and SERVER_DOWN count as acceptable. Any
     * other code, and any throwable that is not an ApiError, returns false and gets logged by the
     * callers.
     */
    private boolean isAcceptableError(Throwable throwable) {
        if (throwable instanceof ApiError) {
            ApiError apiError = (ApiError) throwable;
            switch (apiError.getCode()) {
                case NO_CONNECTION:
                case SOCKET_TIMEOUT:
                case SERVER_DOWN:
                    return true;
            }
        }
        return false;
    }

    private void storeLastEnabledSettingsCount(DeviceResponse device) {
        sharedStorageUtils.storeLastEnabledSettingsCount(getEnabledSettingsCount(device));
    }

    private void reportSettingsCountDiscrepancies(DeviceResponse fetchedDevice) {
        int lastEnabledNotificationsCount = sharedStorageUtils.getLastEnabledSettingsCount();
        int enabledNotificationSettingsCount = getEnabledSettingsCount(fetchedDevice);
        if (enabledNotificationSettingsCount != lastEnabledNotificationsCount
                && lastEnabledNotificationsCount != -1) { // to account for the first run of the app
            logger.report("Device notifications settings: fetched " + enabledNotificationSettingsCount
                    + " enabled ones, but previously saved " + lastEnabledNotificationsCount);
        }
    }

    /**
     * Counts only entries whose value is true; false and null values are both skipped. For
     * example, A true, B null and C false gives 1.
     */
    private int getEnabledSettingsCount(DeviceResponse device) {
        int enabledNotificationSettingsCount = 0;
        Set<Map.Entry<NotificationTypeResponse, Boolean>> settings = device.getNotificationTypes().entrySet();
        for (Map.Entry<NotificationTypeResponse, Boolean> setting : settings) {
            if (setting.getValue() != null && setting.getValue()) enabledNotificationSettingsCount++;
        }
        return enabledNotificationSettingsCount;
    }

}
