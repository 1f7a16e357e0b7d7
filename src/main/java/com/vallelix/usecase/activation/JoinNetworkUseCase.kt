/*
 * Sends a join request for a network, passing the caller-built query parameters straight to
 * ActivationService.
 */
package com.vallelix.usecase.activation

import com.vallelix.api.webservice.ActivationService
import com.vallelix.module.data.model.api.response.JoinNetworkResponse
import javax.inject.Inject

class JoinNetworkUseCase @Inject constructor(private val activationService: ActivationService) {
    suspend fun join(networkEid: String, queryMap: Map<String, String>): JoinNetworkResponse {
        return activationService.join(networkEid, queryMap)
    }

    /**
     * String constants that callers of join can use, for example as keys when they build queryMap.
     */
    companion object {
        const val PASSWORD: String = "password"
        const val PRIVACY_VERSION: String = "privacyStatementVersion"
        const val TERM_OF_USE__VERSION: String = "agreementVersion"
    }
}
