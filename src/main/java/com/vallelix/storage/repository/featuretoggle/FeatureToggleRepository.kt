/*
 * Holds the latest network feature response in a replaying subject and merges it with the locally
 * stored toggles into one FeatureToggleModel stream. Callers push responses in through
 * saveNetworkToggles, and observers read the merged model.
 */
package com.vallelix.storage.repository.featuretoggle

import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.util.combineLatestWithPair
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FeatureToggleRepository @Inject constructor(
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    @IoScheduler private val scheduler: Scheduler
) {
    /**
     * Starts empty, so network observers receive nothing until the first saveNetworkToggles call.
     * After that, each new subscriber gets the latest response first.
     */
    private val networkTogglesStorage: BehaviorSubject<FeaturesResponse> = BehaviorSubject.create()

    fun observeCombinedToggles(): Observable<FeatureToggleModel> {
        return localFeatureToggleRepository.observe()
            .combineLatestWithPair(observeNetworkToggles())
            .map { (localFeatureToggles, remoteFeatureToggles) ->
                FeatureToggleModel.getCombinedToggles(remoteFeatureToggles, localFeatureToggles)
            }
    }

    fun observeNetworkToggles(): Observable<FeaturesResponse> {
        // Delivery moves to the IO scheduler, and a response equal to the previous one is not
        // emitted again.
        return networkTogglesStorage.observeOn(scheduler).distinctUntilChanged()
    }

    fun saveNetworkToggles(features: FeaturesResponse) {
        networkTogglesStorage.onNext(features)
    }

    fun areNetworkTogglesAvailable(): Boolean {
        return networkTogglesStorage.hasValue()
    }
}
