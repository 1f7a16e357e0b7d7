/*
 * Marks a news message acknowledged on the server and then reloads it as NEWS through
 * LoadMessageUseCase; the reload runs only if marking did not throw.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.MessageModel
import javax.inject.Inject

class AcknowledgeNewsReadUseCase @Inject constructor(
    private val messageService: MessageService,
    private val loadMessageUseCase: LoadMessageUseCase,
) {
    suspend fun execute(networkEid: String, messageEid: String) {
        messageService.markAcknowledged(networkEid, messageEid)
        loadMessageUseCase.executeCo(networkEid, messageEid, MessageModel.Type.NEWS)
    }
}
