/*
 * Turns a stream of notification-settings actions into a stream of results for the settings
 * screens. actionProcessor splits incoming actions by type and merges four independent branches. A
 * subscribe action joins notification items, screen sections and privacy level into one
 * deduplicated stream, which SubscribeMapCollector turns into results. Setting and privacy changes
 * wrap a use case call in started, completed or error results. Loading is delegated to closure
 * classes.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.feature.settings.notification.usecase.ChangePushNotificationSettingUseCase
import com.vallelix.feature.settings.notification.usecase.ChangeUserNotificationSettingUseCase
import com.vallelix.feature.settings.notification.usecase.GetNotificationSettingsSectionsUseCase
import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.storage.repository.SettingsRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.ChangePrivacyLevelUseCase
import com.vallelix.usecase.GetDeviceIdUseCase
import com.vallelix.usecase.LoadPushNotificationSettingsUseCase
import com.vallelix.usecase.LoadUserSettingsUseCase
import com.vallelix.usecase.model.notification.NotificationSettings
import com.vallelix.util.combineLatestWithTriple
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class NotificationSettingsInteractor @Inject constructor(
    private val changePushSettingsUseCase: ChangePushNotificationSettingUseCase,
    private val changePrivacyLevelUseCase: ChangePrivacyLevelUseCase,
    private val changeUserNotificationSettingUseCase: ChangeUserNotificationSettingUseCase,
    internal val loadPushNotificationSettingsUseCase: LoadPushNotificationSettingsUseCase,
    internal val loadUserSettingsUseCase: LoadUserSettingsUseCase,
    private val settingsRepository: SettingsRepository,
    internal val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val getSectionsUseCase: GetNotificationSettingsSectionsUseCase,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) : CoInteractor<NotificationSettingsAction, NotificationSettingsResult> {

    /**
     * Each branch collects the action flow on its own, so it is collected four times.
     * flatMapLatest cancels a branch's running work when a newer action of the same type arrives:
     * two quick ChangeSetting actions abandon the first change's flow. Actions of different types
     * run concurrently.
     */
    override fun actionProcessor(action: Flow<NotificationSettingsAction>): Flow<NotificationSettingsResult> {
        return merge(
            action.filterIsInstance<NotificationSettingsAction.Load>().flatMapLatest { loadNotificationSettings(it) },
            action.filterIsInstance<NotificationSettingsAction.Subscribe>().flatMapLatest { subscribe(it) },
            action.filterIsInstance<NotificationSettingsAction.ChangeSetting>().flatMapLatest { changeSetting(it) },
            action.filterIsInstance<NotificationSettingsAction.ChangePrivacyLevel>().flatMapLatest { changePrivacyLevel(it) },
        )
    }

    internal fun loadNotificationSettings(
        load: NotificationSettingsAction.Load
    ): Flow<NotificationSettingsResult> {
        // Builds the load flow from a closure that holds the action and this interactor.
        // Exceptions thrown while collecting it are passed to the second closure through catch.
        return flow(NotificationSettingsInteractorLoadNotificationSettingsClosure(load, this))
            .catch(NotificationSettingsInteractorLoadNotificationSettingsClosure2())
    }

    internal fun subscribe(
        subscribe: NotificationSettingsAction.Subscribe
    ): Flow<NotificationSettingsResult> {
        // The outer distinctUntilChanged compares the combined values with equals. If one source
        // emits but the combined value stays equal to the previous one, nothing is sent
        // downstream.
        val combinedFlow = combineLatestWithTriple(
            getNotificationsFlow(subscribe),
            getSectionsUseCase.execute(
                subscribe.screen,
                subscribe.networkEid,
                subscribe.settingsType,
            ),
            getPrivacyLevelFlow(subscribe.screen)
                .distinctUntilChanged()
        )
            .distinctUntilChanged()

        // Nothing is collected until the returned flow is collected. SubscribeMapCollector gets
        // this flow's collector and the original action, so it can emit results into the returned
        // flow.
        return flow { combinedFlow.collect(SubscribeMapCollector(this, subscribe)) }
    }

    internal fun changeSetting(
        setting: NotificationSettingsAction.ChangeSetting
    ): Flow<NotificationSettingsResult> {
        val settingChangeFlow = when (setting.settingsType) {
            SettingsType.EMAIL -> changeUserNotificationSettingUseCase.execute(
                setting.networkEid,
                UserSettingsResponse.NotificationTarget.EMAIL,
                setting.item,
                setting.checked,
            )

            SettingsType.NOTIFICATION -> {
                // Within the notification type, only timeline-update items go through the
                // user-settings use case with the MOBILE target. Every other push item uses the
                // push-settings use case.
                if (setting.item == NotificationItem.NEW_UPDATE_ON_TIMELINE) {
                    changeUserNotificationSettingUseCase.execute(
                        setting.networkEid,
                        UserSettingsResponse.NotificationTarget.MOBILE,
                        setting.item,
                        setting.checked,
                    )
                } else {
                    changePushSettingsUseCase.execute(setting.item, setting.checked)
                }
            }
        }

        // Use case values that are not NotificationSettingsResult are dropped. On success the
        // order is SettingChangeStarted, any results, then SettingChangeCompleted. On failure,
        // onCompletion's emit rethrows the cause, so the order is SettingChangeStarted followed by
        // Error only.
        return settingChangeFlow.filterIsInstance<NotificationSettingsResult>()
            .onStart { emit(NotificationSettingsResult.SettingChangeStarted) }
            .onCompletion { emit(NotificationSettingsResult.SettingChangeCompleted) }
            .catch { emit(NotificationSettingsResult.Error(it)) }
    }

    private fun getPrivacyLevelFlow(screen: SettingsScreen): Flow<DeviceResponse.PrivacyLevel?> {
        val privacyLevelFlow = settingsRepository.getPrivacyLevelFlow()
        // Any screen other than PUSH_NOTIFICATIONS gets null for every repository emission. The
        // distinctUntilChanged in subscribe then passes only the first of those nulls.
        return privacyLevelFlow.map { level -> level.takeIf { screen == SettingsScreen.PUSH_NOTIFICATIONS } }
    }

    internal fun changePrivacyLevel(
        level: NotificationSettingsAction.ChangePrivacyLevel
    ): Flow<NotificationSettingsResult> {
        // SettingChangeStarted is emitted before the suspending call, and SettingChangeCompleted
        // only if execute returns normally. Any exception becomes an Error result instead of
        // ending the flow.
        return flow {
            emit(NotificationSettingsResult.SettingChangeStarted)
            changePrivacyLevelUseCase.execute(level.level.toResponse())
            emit(NotificationSettingsResult.SettingChangeCompleted)
        }.catch { emit(NotificationSettingsResult.Error(it)) }
    }

    private fun getNotificationsFlow(
        subscribe: NotificationSettingsAction.Subscribe
    ): Flow<List<NotificationModel>> {
        return when (subscribe.settingsType) {
            // A screen missing from screenToItems asks the repository for an empty item list
            // rather than failing.
            SettingsType.EMAIL -> settingsRepository.getEmailNotificationsFlow(
                screenToItems[subscribe.screen] ?: emptyList()
            ).distinctUntilChanged()

            SettingsType.NOTIFICATION -> {
                // combine emits nothing until both the toggle flow and the push flow have emitted
                // at least once. After that the closure recomputes the list whenever either flow
                // changes.
                combine(
                    featureToggleRepositoryCo.getCombinedTogglesFlow(),
                    settingsRepository.getPushNotificationsFlow(
                        screenToItems[subscribe.screen] ?: emptyList()
                    ),
                    NotificationSettingsInteractorGetNotificationsFlowClosure(),
                ).distinctUntilChanged()
            }

            // A missing settings type yields one empty list and completes. The last value is then
            // held while the other sources keep emitting.
            null -> flowOf(emptyList())
        }
    }

    /**
     * Showing more content means a lower privacy level. For example, SHOW_ALL maps to LOW and
     * SHOW_NOTHING maps to HIGH.
     */
    private fun NotificationSettings.PrivacyLevel.toResponse(): DeviceResponse.PrivacyLevel {
        return when (this) {
            NotificationSettings.PrivacyLevel.SHOW_NOTHING -> DeviceResponse.PrivacyLevel.HIGH
            NotificationSettings.PrivacyLevel.SHOW_AUTHOR -> DeviceResponse.PrivacyLevel.MEDIUM
            NotificationSettings.PrivacyLevel.SHOW_ALL -> DeviceResponse.PrivacyLevel.LOW
        }
    }
}
