/*
 * Fetches a message's translation from the service and saves it in the translation repository
 * under the message eid. Nothing is returned, so callers read the result from the repository.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TranslationService
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.message.MessageTranslationRepository

/**
 * Fetches a translation for a message.
 */
class TranslateMessageUseCase @Inject constructor(
    private val translationService: TranslationService,
    private val messageTranslationRepository: MessageTranslationRepository
) {
    /**
     * serviceKey and accessToken are not sent to the service. They are only stored with the
     * translation, and are null when omitted.
     */
    suspend fun execute(networkEid: String, messageEid: String, serviceKey: String? = null, accessToken: String? = null) {
        val translationResponse = translationService.getTranslation(networkEid, messageEid)
        messageTranslationRepository.save(
            messageEid,
            TranslationModel(
                translationResponse.eid,
                translationResponse.translation.body,
                translationResponse.translation.title,
                serviceKey,
                accessToken))
    }
}
