/*
 * Produces a flow that runs analytics initialization each time the feature toggles or the tracking
 * entry change. The two sources are joined into pairs, and each pair is passed to the analytics
 * wrapper. All upstream work runs on the injected IO dispatcher. Each value emitted is Unit, so
 * initialization only happens while something collects the flow.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.repository.TrackingRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.combineLatestWithPair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class CheckAnalyticsToInitializeUseCase @Inject constructor(
    private val trackingRepository: TrackingRepository,
    private val analyticsWrapper: AnalyticsWrapper,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    fun execute(): Flow<Unit> {
        return featureToggleRepository.combinedTogglesFlow
            .combineLatestWithPair(trackingRepository.trackingEntryFlow)
            .map { (toggles, trackingEntry) ->
                analyticsWrapper.initialize(toggles, trackingEntry)
            }
            .flowOn(ioDispatcher)
    }
}
