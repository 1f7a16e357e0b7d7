package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.LegacyFileModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class GetFileUseCaseCo @Inject constructor(private val messageService: MessageService) {
    /**
     * Retrieves info from server and builds up abstraction layer file description.
     *
     * @param networkEid network EID
     * @param fileEid    file EID
     */
    fun execute(networkEid: String, fileEid: String): Flow<FileModel> = flow {
        // No query modifiers are sent, so the server returns its default message representation.
        val queryModifiers = emptyMap<String, String>()
        val messageResponse = messageService.getMessageCo(networkEid, fileEid, queryModifiers)
        // Emits exactly one item; a failing request surfaces as an exception in the collecting
        // flow.
        emit(LegacyFileModel(messageResponse) as FileModel)
    }
}
