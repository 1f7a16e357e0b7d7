/*
 * Reports whether a feature announcement is available, together with whether the announcement
 * feature is switched on. The most recent announcement set is reduced to its first element, or
 * null when the set is empty, and then combined with the toggles. The toggles pass through
 * distinctUntilChanged, so repeated equal values do not trigger a new combination. Any upstream
 * error is turned into a disabled result with no announcement.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.FeatureToggle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.`catch`
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class CheckIsAnnouncementAvailableUseCase @Inject constructor(
    private val featureAnnouncementRepository: FeatureAnnouncementRepository,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
) {
    fun execute(): Flow<FeatureToggle<FeatureAnnouncementAvailability>> =
        featureAnnouncementRepository.mostRecentAnnouncementFlow
            .map { announcements: Set<FeatureAnnouncementResponse> ->
                FeatureAnnouncementAvailability(announcements.firstOrNull())
            }
            .combine(featureToggleRepository.combinedTogglesFlow.distinctUntilChanged()) { availability, toggles ->
                FeatureToggle(isEnabled = toggles.isFeatureAnnouncementEnabled, value = availability)
            }
            .catch {
                // After an error the flow emits this one disabled value and then completes,
                // because catch ends the upstream.
                emit(FeatureToggle(isEnabled = false, value = FeatureAnnouncementAvailability(null)))
            }
}
