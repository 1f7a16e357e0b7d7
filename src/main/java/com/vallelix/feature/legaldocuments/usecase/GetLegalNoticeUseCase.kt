/*
 * Fetches a network's current legal notice through NetworkRepository and passes the result to a
 * Listener, dropping any failure details.
 */
package com.vallelix.feature.legaldocuments.usecase

import com.vallelix.module.data.model.api.response.LegalNoticeResponse
import com.vallelix.storage.repository.network.NetworkRepository
import javax.inject.Inject

class GetLegalNoticeUseCase @Inject constructor(
    private val repository: NetworkRepository,
) {
    fun getCurrentLegalNotice(
        networkEid: String,
        listener: Listener,
    ) {
        repository.getCurrentLegalNotice(
            networkEid,
            { listener.onSuccess(it) },
            { listener.onFailure() },
        )
    }

    interface Listener {
        /**
         * Success can still deliver a null response, which callers must handle.
         */
        fun onSuccess(legalNoticeResponse: LegalNoticeResponse?)
        fun onFailure()
    }
}
