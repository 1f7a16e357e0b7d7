/*
 * Reports a successful poll vote as a Result, carrying the poll alongside pronoun options, network
 * data and feature toggle state, any of which but the poll may be null.
 */
package com.vallelix.viewmodel.delegates.poll

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

interface PollResult : Result {
    data class VoteSucceeded(
        val poll: PollModel,
        val pronounsList: List<PronounsResponse.Options>?,
        val networkResponse: NetworkResponse?,
        val featureToggleModel: FeatureToggleModel?
    ) : PollResult
}
