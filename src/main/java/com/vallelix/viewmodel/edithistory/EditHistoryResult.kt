/*
 * Lists the outcomes the interactor emits while loading edit history: start, finish and failure
 * markers, plus one result that carries the data.
 */
package com.vallelix.viewmodel.edithistory

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class EditHistoryResult : Result {
    object LoadingStarted : EditHistoryResult()
    object LoadingFinished : EditHistoryResult()
    object LoadingFailed : EditHistoryResult()
    /**
     * Carries the fetched messages with their context; pronounsList is null when the pronoun flow
     * yields nothing.
     */
    data class DataLoaded(
        val messages: List<MessageModel>,
        val pronounsList: List<PronounsResponse.Options>?,
        val networkResponse: NetworkResponse?,
        val featureToggleModel: FeatureToggleModel?
    ) : EditHistoryResult()
}
