/*
 * Changes the device's privacy level. It reads the current device once from the coroutine
 * repository, builds an update request that carries the new level, and sends it through the
 * callback-based repository. The suspend call returns when the update succeeds and throws the
 * failure otherwise.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ChangePrivacyLevelUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val deviceRepositoryCo: DeviceRepositoryCo
) {

    suspend fun execute(newPrivacyLevel: DeviceResponse.PrivacyLevel) {
        // first() suspends until the device flow emits, then takes only that one value.
        val deviceResponse = deviceRepositoryCo.deviceFlow.first().copy(privacyLevel = newPrivacyLevel)
        val updateDeviceRequest = DeviceResponse(
            deviceResponse.type,
            deviceResponse.deviceId,
            deviceResponse.notificationTypes,
            deviceResponse.privacyLevel,
            deviceResponse.whitelabelApp,
            "firebase",
            deviceResponse.appVersion,
        )

        // The success callback resumes this function normally, and the failure callback resumes it
        // by throwing the reported error.
        suspendCoroutine { continuation ->
            deviceRepository.updateDevice(
                updateDeviceRequest,
                {
                    continuation.resume(Unit)
                },
                {
                    continuation.resumeWithException(it)
                }
            )
        }
    }
}
