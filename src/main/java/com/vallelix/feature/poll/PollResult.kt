/*
 * Defines the closed set of poll loading results, so a `when` over PollResult can be exhaustive
 * without an else branch.
 */
package com.vallelix.feature.poll

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class PollResult : Result {
    /**
     * The three loading markers are singletons that carry no data.
     */
    object LoadingStarted : PollResult()
    object LoadingFinished : PollResult()
    object LoadingFailed : PollResult()
    /**
     * Only poll and activeUserEid are required; the other three fields may be null.
     */
    data class LoadingSucceed(
        val poll: PollModel,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?,
        val networkResponse: NetworkResponse?,
        val featureToggleModel: FeatureToggleModel?,
    ) : PollResult()
}
