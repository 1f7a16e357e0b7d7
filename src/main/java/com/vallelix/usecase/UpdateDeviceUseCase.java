/*
 * Sends a device record to the backend through DeviceRepository callbacks and reports the outcome
 * to a Listener. Both the fetch's success path and its NOT_FOUND error path end in updateDevice,
 * so in those cases the Listener receives the update's result rather than the fetch's. Only other
 * fetch errors skip the update: they are reported through Logger and then passed to onFailure.
 * Environment and the notification mapper are used only when a default device has to be built.
 */
package com.vallelix.usecase;

import com.vallelix.Environment;
import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.storage.repository.device.DeviceRepository;
import com.vallelix.usecase.model.DeviceToNotificationSettingMapper;
import com.vallelix.usecase.model.notification.NotificationSettings;
import com.vallelix.util.Logger;

import java.util.HashMap;
import javax.inject.Inject;

/**
 * Registers a device id with the API. Current flow is following:
 *
 * <ol><li>Ask repository for a device</li>
 *     <li>If an android device is found, update it with the new id</li>
 *     <li>Otherwise, or if the device is not found, update with a default device</li>
 * </ol>
 */
public class UpdateDeviceUseCase {
    private final DeviceRepository repository;
    private final DeviceToNotificationSettingMapper mapper;
    private final Environment environment;
    private final Logger logger;

    @Inject
    public UpdateDeviceUseCase(
            DeviceRepository repository,
            DeviceToNotificationSettingMapper mapper,
            Environment environment,
            Logger logger
    ) {
        this.repository = repository;
        this.mapper = mapper;
        this.environment = environment;
        this.logger = logger;
    }

    public void updateDeviceId(String deviceId, Listener listener) {
        // The match on the type is exact and case-sensitive. Any type other than "android" gets a
        // default device, which drops the fetched device's notification types and privacy level.
        repository.getDevice(deviceId, device -> {
            if (device != null && "android".equals(device.getType())) {
                updateDevice(cloneDeviceWithId(device, deviceId), listener);
            } else {
                updateDevice(getDefaultDevice(deviceId), listener);
            }
        }, e -> {
            // NOT_FOUND is handled like a first registration rather than as a failure. Any other
            // ApiError code, or any other exception type, ends the flow here without sending an
            // update.
            if (e instanceof ApiError && ((ApiError) e).getCode() == ApiError.Code.NOT_FOUND) {
                updateDevice(getDefaultDevice(deviceId), listener);
            } else {
                logger.report("Unrecoverable error fetching device", e);
                listener.onFailure(e);
            }
        });
    }

    public String getLastRegisteredDeviceId() {
        return repository.getLastRegisteredDeviceId();
    }

    private void updateDevice(DeviceResponse device, Listener listener) {
        repository.updateDevice(
                device,
                listener::onSuccess,
                listener::onFailure
        );
    }

    private DeviceResponse getDefaultDevice(String instanceId) {
        // An empty white-label app id becomes null, so no empty string is sent. getWhiteLabelAppId
        // is called twice and must not return null, or isEmpty throws.
        String id = environment.getWhiteLabelAppId().isEmpty()
                ? null
                : environment.getWhiteLabelAppId();

        DeviceResponse device = new DeviceResponse(
                "android",
                instanceId,
                new HashMap<>(),
                DeviceResponse.PrivacyLevel.HIGH,
                id,
                "firebase",
                "8.11.15(575)"
        );
        // The device actually sent is whatever mapper.toDevice returns after applying the default
        // notification settings, not the object built above.
        NotificationSettings settings = NotificationSettings.getDefaultSettings();
        return mapper.toDevice(settings, device);
    }

    private DeviceResponse cloneDeviceWithId(DeviceResponse device, String instanceId) {
        // Keeps every field of the fetched device except two: the id, replaced by instanceId, and
        // the sixth argument, fixed to "firebase" as in the default device.
        return new DeviceResponse(
                device.getType(),
                instanceId,
                device.getNotificationTypes(),
                device.getPrivacyLevel(),
                device.getWhitelabelApp(),
                "firebase",
                device.getAppVersion()
        );
    }

    public interface Listener {
        void onSuccess(DeviceResponse device);

        void onFailure(Throwable throwable);
    }
}
