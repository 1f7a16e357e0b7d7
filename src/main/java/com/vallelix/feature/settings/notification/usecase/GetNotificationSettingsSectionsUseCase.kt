/*
 * Supplies the section lists for the notification settings screens. On collection, execute follows
 * the combined feature toggles and hands each value to GetNotificationSettingsSectionsCollector,
 * which picks the sections for the screen. For the updates screen, the collector calls back into
 * getUpdatesSections. That method reads the network's subscription type and attaches to each
 * section the network's localized name for the matching group type.
 */
package com.vallelix.feature.settings.notification.usecase

import com.vallelix.feature.settings.notification.NotificationSection
import com.vallelix.feature.settings.notification.NotificationSectionModel
import com.vallelix.feature.settings.notification.SettingsScreen
import com.vallelix.feature.settings.notification.SettingsType
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.GetNetworkUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetNotificationSettingsSectionsUseCase @Inject constructor(
    private val getNetworkUseCase: GetNetworkUseCase,
    private val getGroupTypesUseCase: GetGroupTypesUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
) {

    fun execute(
        screen: SettingsScreen,
        networkEid: String,
        type: SettingsType?
    ): Flow<List<NotificationSectionModel>> {
        // The flow built below is cold: each collector starts its own collection of this toggle
        // flow.
        val toggleFlow: Flow<FeatureToggleModel> = featureToggleRepository.combinedTogglesFlow
        // Recomputes the sections of the screen whenever the feature toggles change
        return flow {
            // collect suspends for as long as the toggle flow keeps emitting, so the returned flow
            // ends only when the toggle flow completes.
            toggleFlow.collect(
                GetNotificationSettingsSectionsCollector(
                    this,
                    screen,
                    this@GetNotificationSettingsSectionsUseCase,
                    networkEid,
                    type
                )
            )
        }
    }


    internal fun getUpdatesSections(
        networkEid: String,
        type: SettingsType?
    ): List<NotificationSectionModel> {
        return when (type) {
            // Only the notification type yields sections here; the email type and a null type give
            // an empty list.
            SettingsType.NOTIFICATION -> {
                val network = getNetworkUseCase.getNetwork(networkEid)

                val sections =
                    if (network?.subscriptionType == NetworkResponse.Subscription.Type.ENTERPRISE) {
                        listOf(
                            NotificationSection.BUSINESS_UNITS,
                            NotificationSection.DEPARTMENTS,
                            NotificationSection.GROUPS,
                        )
                    } else {
                        listOf(NotificationSection.GROUPS)
                    }
                // Each section makes its own group-type lookup, so an enterprise network triggers
                // three calls.
                sections.map {
                    NotificationSectionModel(
                        notificationSection = it,
                        localizedGroupType = getLocalizedGroupType(it, networkEid)
                    )
                }
            }

            SettingsType.EMAIL -> emptyList()
            null -> emptyList()
        }
    }

    private fun getLocalizedGroupType(
        section: NotificationSection,
        networkEid: String
    ): LocalizedGroupType? {
        // Only departments and business units map to a group type. Every other section, groups
        // included, passes null to getGroupTypeName.
        val internalGroupType = when (section) {
            NotificationSection.DEPARTMENTS -> GroupType.DEPARTMENT.type
            NotificationSection.BUSINESS_UNITS -> GroupType.BUSINESS_UNIT.type
            else -> null
        }

        // Whatever name the lookup returns is handed to parse, and its nullable result becomes the
        // section's localized group type.
        return LocalizedGroupType.parse(
            getGroupTypesUseCase.getGroupTypeName(networkEid, internalGroupType)
        )
    }
}
