/*
 * Applies one notification toggle to the user settings. The current stored settings get the item
 * set to checked for the given target, are sent through the update use case for the network, and
 * are then saved locally. Nothing runs until the returned flow is collected.
 */
package com.vallelix.feature.settings.notification.usecase

import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.storage.UserSettingsRepository
import com.vallelix.usecase.UpdateUserSettingsUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class ChangeUserNotificationSettingUseCase @Inject constructor(
    val userSettingsRepository: UserSettingsRepository,
    val updateUserSettingsUseCase: UpdateUserSettingsUseCase
) {

    fun execute(
        networkEid: String,
        target: UserSettingsResponse.NotificationTarget,
        notificationItem: NotificationItem,
        checked: Boolean
    ): Flow<Unit> {
        // take(1) uses only the settings present now, so the flow completes instead of following
        // later changes.
        val mapFlow = userSettingsRepository.userSettingsStorageFlow
            .take(1)
            .map { userSettings ->
                userSettings.withNotificationSetting(notificationItem, checked, target)
            }
        return mapFlow.map { userSettings ->
            updateUserSettingsUseCase.executeCo(networkEid, userSettings)
            // Saving happens only after the remote update returns; if that call throws, the flow
            // fails and nothing is saved.
            userSettingsRepository.saveUserSettings(userSettings)
        }
    }
}
