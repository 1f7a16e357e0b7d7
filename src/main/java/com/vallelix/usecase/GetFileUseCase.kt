package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.LegacyFileModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * Builds the file description from the generic message endpoint, since a file is fetched as a
 * message by its eid.
 */
class GetFileUseCase @Inject constructor(private val messageService: MessageService) {
    /**
     * Retrieves info from server and builds up abstraction layer file description.
     *
     * @param networkEid network EID
     * @param fileEid    file EID
     * @return           Single with FileModel
     */
    fun execute(networkEid: String, fileEid: String): Single<FileModel> = messageService.getMessage(networkEid, fileEid, emptyMap())
        .map { messageResponse -> LegacyFileModel(messageResponse) as FileModel }
}
