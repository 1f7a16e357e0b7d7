/*
 * Returns the push provider's ID as the device identifier, possibly null.
 */
package com.vallelix.usecase

import com.vallelix.controller.push.PushProvider
import javax.inject.Inject

class GetDeviceIdUseCase @Inject constructor(val pushProvider: PushProvider) {

    fun execute(): String? = pushProvider.getPushID()
}
