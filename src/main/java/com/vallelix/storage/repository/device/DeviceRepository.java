/*
 * Declares the device operations: fetching and updating a device report back through a success or
 * a failure listener instead of a return value. The last registered device id is read
 * synchronously. APP_VERSION is written into every update payload.
 */
package com.vallelix.storage.repository.device;

import com.vallelix.module.data.model.api.response.DeviceResponse;

public interface DeviceRepository {

    String APP_VERSION = "8.11.15(575)";

    interface OnDeviceSuccessListener {
        void onSuccess(DeviceResponse device);
    }

    interface OnFailureListener {
        void onFailure(Throwable throwable);
    }

    void getDevice(String deviceId,
                   OnDeviceSuccessListener listener,
                   OnFailureListener errorListener);

    void updateDevice(DeviceResponse deviceResponse,
                      OnDeviceSuccessListener listener,
                      OnFailureListener errorListener);

    String getLastRegisteredDeviceId();
}
