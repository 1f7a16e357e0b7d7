/*
 * Sends the device's current time zone for the current user in a given network and reports the
 * outcome through optional callbacks; with no current user, it reports an error and sends nothing.
 */
package com.vallelix.usecase

import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.usecase.model.TimeZoneRequestBody
import java.util.Calendar
import javax.inject.Inject

class TimezoneUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {
    fun setTimeZone(
        networkEid: String,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        val currentUserId = userRepository.getCurrentUserId()

        if (currentUserId == null) {
            onError?.invoke(Throwable("currentUserId is null"))
            return
        }

        // The id comes from the default Calendar's time zone, such as "Europe/Berlin".
        val currentTimeZone = Calendar.getInstance().timeZone.id
        val timezoneRequest = TimeZoneRequestBody(currentTimeZone)
        userRepository.setTimezone(
            networkEid,
            currentUserId,
            timezoneRequest,
            {
                onSuccess?.invoke()
            },
            { error ->
                onError?.invoke(error)
            },
        )
    }
}
