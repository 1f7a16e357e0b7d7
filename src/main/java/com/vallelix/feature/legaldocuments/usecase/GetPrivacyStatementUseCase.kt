/*
 * Fetches a network's current privacy statement through NetworkRepository and passes it to a
 * Listener; unlike the accept flow, it stores nothing locally.
 */
package com.vallelix.feature.legaldocuments.usecase

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.storage.repository.network.NetworkRepository
import javax.inject.Inject

class GetPrivacyStatementUseCase @Inject constructor(
    private val repository: NetworkRepository,
) {
    fun getCurrentPrivacyStatement(
        networkEid: String,
        listener: Listener,
    ) {
        repository.getCurrentPrivacyStatement(
            networkEid,
            { listener.onSuccess(it) },
            { listener.onFailure() },
        )
    }

    interface Listener {
        /**
         * A null response can arrive on success, so listeners must check it before use.
         */
        fun onSuccess(privacyStatementResponse: PrivacyStatementResponse?)
        fun onFailure()
    }
}
