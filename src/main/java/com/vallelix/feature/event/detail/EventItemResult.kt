/*
 * Models every outcome of loading one event item as a closed Result hierarchy, so a `when` over it
 * can be exhaustive: three parameterless objects mark start, finish and failure, and one data
 * class carries the loaded data.
 */
package com.vallelix.feature.event.detail

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class EventItemResult : Result {

    object LoadingStarted : EventItemResult()

    object LoadingFinished : EventItemResult()

    object LoadingFailed : EventItemResult()

    /**
     * Callers may leave out translation because it defaults to null, but they must still pass
     * pronounsList, even as null, because it has no default.
     */
    data class LoadingSucceed(
        val event: EventModel,
        val translation: TranslationModel? = null,
        val featureToggle: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val pronounsList: List<PronounsResponse.Options>?
    ) : EventItemResult()
}
