/*
 * Wraps the repository's two-callback terms fetch in a Listener that has one success path and one
 * failure path.
 */
package com.vallelix.feature.legaldocuments.usecase

import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.storage.repository.network.NetworkRepository
import javax.inject.Inject

class GetTermsAndConditionsUseCase @Inject constructor(
    private val repository: NetworkRepository,
) {
    /**
     * Fetches the network's current terms; a missing body counts as a failure.
     */
    fun getRecentTerms(networkEid: String, listener: Listener) {
        // The error callback's argument is dropped, because onFailure takes no detail.
        repository.getCurrentTerms(
            networkEid,
            { terms -> if (terms != null) listener.onSuccess(terms) else listener.onFailure() },
            { listener.onFailure() },
        )
    }

    interface Listener {
        fun onSuccess(currentTerms: TermsResponse)
        fun onFailure()
    }
}
