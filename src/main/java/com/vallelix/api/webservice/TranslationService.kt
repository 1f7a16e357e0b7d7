/*
 * Fetches the translation of one message in a network; a non-2xx answer is thrown from the suspend
 * call as an HTTP exception.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MessageTranslationResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface TranslationService {
    @GET("networks/{network_eid}/messages/{message_eid}/translation")
    suspend fun getTranslation(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): MessageTranslationResponse
}
