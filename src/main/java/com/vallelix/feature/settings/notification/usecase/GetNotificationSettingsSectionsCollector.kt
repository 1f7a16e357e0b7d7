/*
 * Turns each feature toggle model into the section list of one settings screen and emits it into
 * the wrapped collector. The top notification screen has a fixed list. The push and email screens
 * add sections that depend on toggles. The updates screen asks the use case for network-dependent
 * sections, and the remaining screens get an empty list. A new list is emitted for every toggle
 * model, so the screen follows toggle changes.
 */
package com.vallelix.feature.settings.notification.usecase

import com.vallelix.feature.settings.notification.NotificationSection.*
import com.vallelix.feature.settings.notification.NotificationSectionModel
import com.vallelix.feature.settings.notification.SettingsScreen
import com.vallelix.feature.settings.notification.SettingsType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.FlowCollector

class GetNotificationSettingsSectionsCollector(
    private val collector: FlowCollector<@JvmSuppressWildcards List<@JvmSuppressWildcards NotificationSectionModel>>,
    private val screen: SettingsScreen,
    private val useCase: GetNotificationSettingsSectionsUseCase,
    private val networkEid: String,
    private val settingsType: SettingsType?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws if the value is not a FeatureToggleModel, null included.
        val featureToggleModel = value as FeatureToggleModel
        val taskManagementEnabled = featureToggleModel.taskManagement
        val employeeJourneysEnabled = featureToggleModel.employeeJourney
        val emailNotificationOnTaskCompletion =
            featureToggleModel.emailNotificationOnTaskCompletion
        // This when is an expression with no else branch, so every SettingsScreen value needs its
        // own branch here.
        val sections = when (screen) {
            SettingsScreen.NOTIFICATIONS -> listOf(
                PUSH_NOTIFICATIONS,
                EMAIL_NOTIFICATIONS,
                DND,
            ).map { NotificationSectionModel(it, null) }

            // The order is fixed: three base sections, then optional tasks and journeys, with
            // diagnostics always last. For example, task management on and journeys off gives
            // UPDATES, CONVERSATIONS_PUSH_NOTIFICATIONS, NETWORK, TASKS_PUSH_NOTIFICATIONS,
            // DIAGNOSTICS.
            SettingsScreen.PUSH_NOTIFICATIONS -> {
                val sections = mutableListOf(
                    UPDATES,
                    CONVERSATIONS_PUSH_NOTIFICATIONS,
                    NETWORK,
                )
                if (taskManagementEnabled) {
                    sections.add(TASKS_PUSH_NOTIFICATIONS)
                }
                if (employeeJourneysEnabled) {
                    sections.add(JOURNEYS)
                }
                sections.add(DIAGNOSTICS)
                sections.map { NotificationSectionModel(it, null) }
            }

            SettingsScreen.TASKS_PUSH_NOTIFICATIONS -> emptyList()

            SettingsScreen.EMAIL -> {
                val sections = mutableListOf(
                    UPDATES,
                    CONVERSATIONS_EMAIL,
                    NETWORK,
                )
                // On the email screen, the tasks section depends on the email-on-task-completion
                // toggle, not on task management, and no diagnostics section is added.
                if (emailNotificationOnTaskCompletion) {
                    sections.add(TASKS_EMAIL)
                }
                if (employeeJourneysEnabled) {
                    sections.add(JOURNEYS)
                }
                sections.map { NotificationSectionModel(it, null) }
                sections.map { NotificationSectionModel(it, null) }
            }

            SettingsScreen.UPDATES -> {
                // This runs the network and group-type lookups inside emit, once for every toggle
                // value received.
                useCase.getUpdatesSections(networkEid, settingsType)
            }

            SettingsScreen.CONVERSATION_PUSH_NOTIFICATIONS -> emptyList()
            SettingsScreen.CONVERSATION_EMAIL -> emptyList()
            SettingsScreen.TASKS_EMAIL -> emptyList()
            SettingsScreen.JOURNEYS -> emptyList()
            SettingsScreen.NETWORK -> emptyList()
        }
        collector.emit(sections)
    }
}
