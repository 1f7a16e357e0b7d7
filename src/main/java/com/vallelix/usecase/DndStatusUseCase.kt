/*
 * Reads and updates the current user's do-not-disturb settings through the user repository and
 * turns them into status text. Results come back through callbacks; setter failures pair the error
 * with the stored DND of the current user, or a default DndResponse when none is stored, so
 * callers always get a value to show. Storage writes touch only the current user's entry.
 */
package com.vallelix.usecase

import com.vallelix.extensions.formatBy24
import com.vallelix.module.data.model.api.request.DndRequest
import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.storage.repository.user.UserRepository
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import javax.inject.Inject

class DndStatusUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val stringProvider: StringProvider,
    private val timezoneUseCase: TimezoneUseCase,
) {
    /**
     * Fails without any network call when no current user id is known; a null response from the
     * repository becomes a default DndResponse.
     */
    fun setDndStatus(networkEid: String, dndStatus: Boolean, onSuccess: (DndResponse) -> Unit, onError: (Throwable, DndResponse) -> Unit) {
        val currentUserId = userRepository.getCurrentUserId()
        if (currentUserId == null) {
            onError(Throwable("currentUserId is null"), getDndFromStorageWithFallback())
            return
        }
        userRepository.setDndStatus(
            networkEid,
            currentUserId,
            DndRequest(dndEnabled = dndStatus),
            { onSuccess(it ?: DndResponse()) },
            { onError(it, getDndFromStorageWithFallback()) }
        )
    }

    /**
     * Start and end become today's date at those times in the device zone; a time zone failure
     * reports through onError and no schedule request is sent.
     */
    fun setDndSchedule(
        networkEid: String,
        scheduleEnabled: Boolean,
        start: LocalTime,
        end: LocalTime,
        onSuccess: (DndResponse) -> Unit,
        onError: (Throwable, DndResponse) -> Unit
    ) {
        val currentUserId = userRepository.getCurrentUserId()
        if (currentUserId == null) {
            onError(Throwable("currentUserId is null"), getDndFromStorageWithFallback())
            return
        }
        // The time zone is set on the server first; the schedule is sent only after that succeeds,
        // using the device zone that was sent.
        timezoneUseCase.setTimeZone(
            networkEid = networkEid,
            onSuccess = {
                val timezone = ZoneId.systemDefault()
                val dndRequest = DndRequest(
                    scheduleEnabled = scheduleEnabled,
                    start = start.atDate(LocalDate.now()).atZone(timezone),
                    end = end.atDate(LocalDate.now()).atZone(timezone),
                )
                userRepository.setDndStatus(
                    networkEid,
                    currentUserId,
                    dndRequest,
                    { onSuccess(it ?: DndResponse()) },
                    { onError(it, getDndFromStorageWithFallback()) }
                )
            },
            onError = { onError(it, getDndFromStorageWithFallback()) }
        )
    }

    /**
     * Fetches DND for any user eid without touching storage; unlike the setters, errors carry no
     * fallback value.
     */
    fun getDndStatusFromApi(networkEid: String, userEid: String, onSuccess: (DndResponse) -> Unit, onError: (Throwable) -> Unit) {
        userRepository.getDndStatus(networkEid, userEid, { onSuccess(it ?: DndResponse()) }, onError)
    }

    private fun getDndFromStorageWithFallback(): DndResponse {
        return getDndFromStorage() ?: DndResponse()
    }

    fun getDndFromStorage(): DndResponse? {
         return userRepository.getCurrentUser()?.dnd
    }

    /**
     * Does nothing when no current user or eid is stored.
     */
    private fun setDndToStorage(dndResponse: DndResponse) {
        userRepository.getCurrentUser()?.eid?.let {
            userRepository.setDndOfActiveUserInStorage(dndResponse, it)
        }
    }

    /**
     * Stores a copy of the current DND with only dndEnabled changed, and only when userEid matches
     * the current user's eid; with no current user the eid is null and never matches, so nothing
     * happens, as when no DND is stored.
     */
    fun updateDndInStorage(userEid: String, dndEnabled: Boolean) {
        userRepository.getCurrentUser()?.eid.let {
            if (userEid != it) return@let
            getDndFromStorage()?.also { currentDnd ->
                setDndToStorage(currentDnd.copy(dndEnabled = dndEnabled))
            }
        }
    }

    /**
     * With DND on and a schedule, the end time is shown in the scheduled message if now is before
     * end, else in the tomorrow variant; with only a schedule, the same is done for start, e.g. at
     * 23:00 with start 22:00 the tomorrow variant with 22:00 is chosen. Otherwise the plain on or
     * off message is used.
     */
    fun getScheduleMessageText(dnd: DndResponse, is24Hours: Boolean): String {
        return with(dnd) {
            when {
                dndEnabled && scheduleEnabled -> {
                    if (LocalTime.now().isBefore(end)) {
                        stringProvider.getDndScheduledMessage(true, end.formatBy24(is24Hours))
                    } else {
                        stringProvider.getDndScheduledTomorrowMessage(true, end.formatBy24(is24Hours))
                    }
                }
                dndEnabled && !scheduleEnabled -> {
                    stringProvider.getDndMessage(true)
                }
                scheduleEnabled -> {
                    if (LocalTime.now().isBefore(start)) {
                        stringProvider.getDndScheduledMessage(false, start.formatBy24(is24Hours))
                    } else {
                        stringProvider.getDndScheduledTomorrowMessage(false, start.formatBy24(is24Hours))
                    }
                }
                else -> stringProvider.getDndMessage(false)
            }
        }
    }
}
