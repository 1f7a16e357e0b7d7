/*
 * Turns a stream of privacy-settings actions into a stream of results for the privacy screen. Each
 * action type is split into its own filtered branch, and the branches are merged. A LoadData
 * action starts two loads at once: one reads the primary email visibility from the user settings,
 * and the other derives tracking consent from the feature toggles and the active user. Update
 * actions send the new value and echo it back, or emit an error followed by the opposite value.
 * Each branch runs its work on the injected IO dispatcher and turns exceptions into Error results.
 */
package com.vallelix.feature.settings.privacy

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggle
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.AcceptConsentForTrackingUseCase
import com.vallelix.usecase.LoadUserSettingsUseCase
import com.vallelix.usecase.UpdateUserSettingsUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.privacy.ErrorEvent
import com.vallelix.viewmodel.privacy.PrivacySettingsAction
import com.vallelix.viewmodel.privacy.PrivacySettingsResult
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class PrivacySettingsInteractor @Inject constructor(
    private val loadUserSettingsUseCase: LoadUserSettingsUseCase,
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase,
    private val userRepository: UserRepository,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val acceptConsentForTrackingUseCase: AcceptConsentForTrackingUseCase,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<PrivacySettingsAction, PrivacySettingsResult> {

    private fun loadSettings(action: PrivacySettingsAction.LoadData): Flow<PrivacySettingsResult> =
        flow<PrivacySettingsResult> {
            val response = loadUserSettingsUseCase.executeCo(action.networkEid)
            // The result is true only when the privacy map holds PRIMARY_EMAIL set to NETWORK. A
            // null map, a missing key or any other option gives false.
            val primaryEmailNetwork = response.privacy?.get(
                UserSettingsResponse.PrivacyType.PRIMARY_EMAIL
            ) == UserSettingsResponse.PrivacyOption.NETWORK

            emit(PrivacySettingsResult.UserSettingsLoaded(primaryEmailNetwork))
        }.onStart {
            emit(PrivacySettingsResult.LoadingStarted)
        }.onCompletion {
            // onCompletion also runs after an error or cancellation, so LoadingFinished is emitted
            // whichever way the load ends.
            emit(PrivacySettingsResult.LoadingFinished)
        }.flowOn(dispatcher).catch {
            // This catch sits after onCompletion, so a failed load emits LoadingStarted, then
            // LoadingFinished, then the Error.
            emitAll(flowOf(PrivacySettingsResult.Error(ErrorEvent.FailedToLoadUserSettings)))
        }

    private fun loadTrackingConsent(): Flow<PrivacySettingsResult> {
        // Each value is a pair of toggles and the active user. When APPLICATION_USAGE_DATA is off,
        // the user's stored consent is ignored and NOT_APPLICABLE is reported.
        val mapSourceFlow: Flow<PrivacySettingsResult> = featureToggleRepository.combinedTogglesFlow.combineLatestWithPair(
            userRepository.activeUserFlow.filterSome()
        ).map { (featureToggles, user) ->
            val value = if (featureToggles[FeatureToggle.APPLICATION_USAGE_DATA]) user.trackingConsent
            else UserModel.TrackingConsent.NOT_APPLICABLE

            PrivacySettingsResult.TrackingConsentLoaded(value)
        }

        // LoadingFinished comes only when the combined source ends, fails or is cancelled, not
        // after each TrackingConsentLoaded.
        return mapSourceFlow.onStart {
            emit(PrivacySettingsResult.LoadingStarted)
        }.onCompletion {
            emit(PrivacySettingsResult.LoadingFinished)
        }.flowOn(dispatcher).catch {
            emitAll(flowOf(PrivacySettingsResult.Error(ErrorEvent.FailedToLoadUserSettings)))
        }
    }

    private fun updateShowEmail(action: PrivacySettingsAction.UpdateShowEmail): Flow<PrivacySettingsResult> =
        flow<PrivacySettingsResult> {
            // Only the PRIMARY_EMAIL entry is sent. Here isShow true maps to NETWORK and false
            // maps to NONE, matching the check in loadSettings.
            val settings = UserSettingsResponse(
                privacy = mapOf(
                    UserSettingsResponse.PrivacyType.PRIMARY_EMAIL to
                        if (action.isShow) {
                            UserSettingsResponse.PrivacyOption.NETWORK
                        } else {
                            UserSettingsResponse.PrivacyOption.NONE
                        }
                )
            )

            // The result is emitted only after this call returns. If the call throws, the emit is
            // skipped and the catch below runs instead.
            updateUserSettingsUseCase.executeCo(action.networkEid, settings)

            emit(PrivacySettingsResult.IsEmailShowUpdated(action.isShow))
        }.flowOn(dispatcher).catch {
            emit(PrivacySettingsResult.Error(ErrorEvent.FailedToUpdateUserSettings))
            // The switch goes back to the value it had before the failed change.
            emit(PrivacySettingsResult.IsEmailShowUpdated(action.isShow.not()))
        }

    private fun updateShareUsageData(action: PrivacySettingsAction.UpdateShareUsageData): Flow<PrivacySettingsResult> =
        flow<PrivacySettingsResult> {
            // This follows the same pattern as updateShowEmail: the checked value is echoed only
            // after the consent call succeeds.
            acceptConsentForTrackingUseCase.execute(action.networkEid, action.isChecked)
            emit(PrivacySettingsResult.IsShareUsageDataUpdated(action.isChecked))
        }.flowOn(dispatcher).catch {
            emit(PrivacySettingsResult.Error(ErrorEvent.FailedToUpdateUserSettings))
            // For example, a failed attempt to check the box reports false, so the box shows it as
            // unchecked.
            emit(PrivacySettingsResult.IsShareUsageDataUpdated(action.isChecked.not()))
        }

    /**
     * LoadData feeds two branches, so each load gives two LoadingStarted/LoadingFinished pairs.
     * flatMapLatest cancels a branch's running flow when a newer action of the same type arrives,
     * so only the newest action's result is emitted.
     */
    override fun actionProcessor(action: Flow<PrivacySettingsAction>): Flow<PrivacySettingsResult> = merge(
        action.filterIsInstance<PrivacySettingsAction.LoadData>().flatMapLatest { loadSettings(it) },
        action.filterIsInstance<PrivacySettingsAction.LoadData>().flatMapLatest { loadTrackingConsent() },
        action.filterIsInstance<PrivacySettingsAction.UpdateShowEmail>().flatMapLatest { updateShowEmail(it) },
        action.filterIsInstance<PrivacySettingsAction.UpdateShareUsageData>().flatMapLatest { updateShareUsageData(it) }
    )
}
