/*
 * Turns screen calls into actions posted to the CoViewModel base and folds the interactor's
 * results into a NotificationSettingsState. The public methods only wrap their arguments in action
 * objects. The reducer builds the title and a flat item list from loaded results, stores errors as
 * one-shot events and leaves the state unchanged when a setting change starts or completes.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.usecase.model.notification.NotificationSettings
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class NotificationSettingsViewModel @Inject constructor(
    interactor: NotificationSettingsInteractor,
    private val mapper: NotificationSettingMapper,
) : CoViewModel<NotificationSettingsAction, NotificationSettingsResult, NotificationSettingsState>(interactor) {

    /**
     * Starts with an empty title, no items and no pending error.
     */
    override fun getDefaultState(): NotificationSettingsState =
        NotificationSettingsState("", emptyList(), OneShot.empty())

    override fun stateReducer(): (NotificationSettingsState, NotificationSettingsResult) -> NotificationSettingsState = { state, result ->
        when (result) {
            is NotificationSettingsResult.NotificationsLoaded -> {
                val title = mapper.mapScreenToTitle(result.screen)
                // A null privacy level, or one the mapper maps to null, adds no entry rather than
                // a null item.
                val dndSetting = result.privacyLevel?.let { listOfNotNull(mapper.mapPrivacyLevel(it)) }.orEmpty()
                val notificationSettings = result.notificationSettings.map {
                    mapper.mapNotificationModel(it)
                }
                // Items are the privacy entry first, then the settings, then one entry per
                // section; for example, a privacy level, two settings and one section give four
                // items.
                val items =
                    dndSetting + notificationSettings +
                        result.sections.map {
                            mapper.mapNotificationSection(
                                it.notificationSection,
                                it.localizedGroupType,
                            )
                        }

                // Each load replaces the title and items entirely and keeps any pending error.
                state.copy(title = title, items = items)
            }
            is NotificationSettingsResult.Error -> state.copy(error = OneShot(result.error))
            // Start and completion results change nothing here, so the list changes only when a
            // later load result arrives.
            NotificationSettingsResult.SettingChangeStarted -> state
            NotificationSettingsResult.SettingChangeCompleted -> state
        }
    }

    fun subscribe(
        screen: SettingsScreen,
        networkEid: String,
        settingsType: SettingsType?,
    ) {
        postAction(NotificationSettingsAction.Subscribe(screen, networkEid, settingsType))
    }

    fun load(
        settingsType: SettingsType?,
        networkEid: String,
    ) {
        postAction(NotificationSettingsAction.Load(settingsType, networkEid))
    }

    fun updateSetting(
        notificationItem: NotificationItem,
        enabled: Boolean,
        settingsType: SettingsType,
        networkEid: String,
    ) {
        // The enabled flag goes last in the action, unlike its place in this method's parameters.
        postAction(NotificationSettingsAction.ChangeSetting(notificationItem, settingsType, networkEid, enabled))
    }

    fun updatePrivacyLevel(privacyLevel: NotificationSettings.PrivacyLevel) {
        postAction(NotificationSettingsAction.ChangePrivacyLevel(privacyLevel))
    }
}
