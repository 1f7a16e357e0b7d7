/*
 * Reads the current feature toggles and the active user once each, then decides whether to prompt
 * for tracking consent. The result is wrapped as Enabled only when the trackingUsers toggle is on.
 */
package com.vallelix.usecase

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.FeatureToggle
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class CheckUserConsentForTrackingUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    suspend fun execute(): FeatureToggle<ConsentPrompt> {
        val featureToggleModel = featureToggleRepositoryCo.combinedTogglesFlow.first()
        // Suspends until activeUserFlow emits a value that passes filterSome.
        val activeUser = userRepository
            .activeUserFlow
            .filterSome()
            .first()

        // Only UNKNOWN consent asks the user again; any other stored value suppresses the prompt.
        val consent = if (activeUser.trackingConsent == UserModel.TrackingConsent.UNKNOWN) {
            ConsentPrompt.ASK_CONSENT
        } else {
            ConsentPrompt.DONT_ASK_CONSENT
        }

        // When the toggle is off, the computed consent is discarded.
        return when (featureToggleModel.trackingUsers) {
            true -> FeatureToggle.Enabled(consent)
            false -> FeatureToggle.Disabled
        }
    }
}
