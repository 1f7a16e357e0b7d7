/*
 * Maps a stream of diagnostics actions to results by splitting it into one branch per action type
 * and merging the branches' outputs. The DND branch reads the current user from the repository,
 * the push branch asks the backend to send a test push for this device, and the status branch
 * echoes the requested run state. Results from different branches can interleave in any order.
 */
package com.vallelix.feature.settings.notification.diagnostics

import com.vallelix.api.webservice.SettingsService
import com.vallelix.module.data.model.api.request.DebugPushNotificationsRequest
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.usecase.GetDeviceIdUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

/**
 * Provide business logic to check notifications diagnostics
 */
class NotificationsDiagnosticsInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val settingsService: SettingsService,
    private val getDeviceIdUseCase: GetDeviceIdUseCase
) : CoInteractor<NotificationsDiagnosticsAction, NotificationsDiagnosticsResult> {

    /**
     * Verify if the user has DND enabled, returns the status
     */
    private fun checkDndStatus() = flow {
        // With no current user or no dnd data, the flow emits false rather than nothing, so every
        // check produces a result.
        val dndInfo = userRepository.getCurrentUser()?.dnd
            ?: return@flow emit(NotificationsDiagnosticsResult.DndStatusResult(false))
        return@flow emit(NotificationsDiagnosticsResult.DndStatusResult(dndInfo.dndEnabled))
    }

    /**
     * Trigger a notification push from the backend
     */
    internal fun triggerPushNotification() = flow {
        // Without a device id the flow completes with no emission, so that action yields no
        // ApiPushNotificationResult.
        val deviceId = getDeviceIdUseCase.execute() ?: return@flow
        settingsService.debugPushNotifications(
            request = DebugPushNotificationsRequest(deviceId = deviceId)
        )
        // Success means only that debugPushNotifications returned without throwing; its return
        // value is not inspected.
        emit(NotificationsDiagnosticsResult.ApiPushNotificationResult(isSuccessful = true))
    }.catch {
        // Exceptions from the device id lookup or the service call become a failure result instead
        // of ending the merged stream.
        emit(NotificationsDiagnosticsResult.ApiPushNotificationResult(isSuccessful = false))
    }

    /**
     * Only echoes isRunning as a result; no test work starts here.
     */
    internal fun startTest(status: NotificationsDiagnosticsAction.UpdateTestStatus) = flow {
        emit(NotificationsDiagnosticsResult.UpdateRunStatus(status.isRunning))
    }

    override fun actionProcessor(action: Flow<NotificationsDiagnosticsAction>): Flow<NotificationsDiagnosticsResult> {
        // flatMapLatest cancels a branch's unfinished flow when a newer action of that same type
        // arrives, so a second push trigger abandons the first; branches for different types run
        // concurrently.
        return merge(
            action.filterIsInstance<NotificationsDiagnosticsAction.CheckDndStatus>()
                .flatMapLatest { checkDndStatus() },
            action.filterIsInstance<NotificationsDiagnosticsAction.TriggerPushNotificationFromApi>()
                .flatMapLatest { triggerPushNotification() },
            action.filterIsInstance<NotificationsDiagnosticsAction.UpdateTestStatus>()
                .flatMapLatest { startTest(status = it) }
        )
    }
}
