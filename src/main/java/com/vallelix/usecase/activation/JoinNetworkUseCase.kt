package com.vallelix.usecase.activation

import com.vallelix.api.webservice.ActivationService
import com.vallelix.module.data.model.api.response.JoinNetworkResponse

class JoinNetworkUseCase(private val activationService: ActivationService) {
    /**
     * The request fails or succeeds as a whole; nothing is cached here.
     */
    suspend fun join(activationId: String?, fields: Map<String, String?>?): JoinNetworkResponse {
        return activationService.join(activationId, fields)
    }

    /**
     * Keys the caller places into the fields map passed to join.
     */
    companion object {
        const val PASSWORD: String = "password"
        const val PRIVACY_VERSION: String = "privacyStatementVersion"
        const val TERM_OF_USE__VERSION: String = "agreementVersion"
    }
}
