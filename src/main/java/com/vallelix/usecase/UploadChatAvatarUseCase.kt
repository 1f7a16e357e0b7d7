/*
 * Replaces a group chat's avatar. It first writes the local file URI into the stored chat, then
 * uploads the file. Once the upload finishes, it tells the server and stores the uploaded avatar
 * details. If anything fails, it puts the previous thumbnail back. execute reads the chat once,
 * then hands over to executeUpload. That method follows the upload record in UploadRepository
 * until it reaches the Finished state. All work runs on the injected IO dispatcher.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.request.UpdateChatAvatarRequest
import com.vallelix.module.data.model.api.response.ApiObjectResponse
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class UploadChatAvatarUseCase @Inject constructor(
    private val uploadUseCase: StartUploadUseCaseCo,
    internal val uploadRepository: UploadRepository,
    internal val chatRepository: ChatRepository,
    internal val chatApi: ChatService,
    @param:IoDispatcher private val dispatcher: CoroutineDispatcher
) {
    /**
     * take(1) keeps later emissions of the chat flow, such as the one caused by updateAvatar, from
     * restarting the upload through flatMapLatest.
     */
    fun execute(networkEid: String, chatEid: String, fileUri: String): Flow<Any> {
        return chatRepository.getChatByEidFlow(chatEid)
            .filterSome()
            .take(1)
            .flatMapLatest { chat ->
                chatRepository.updateAvatar(chatEid, fileUri)

                // The chat must be a group: the cast in this handler throws otherwise. If it has
                // no previous thumbnail, the local avatar stays as the new file URI.
                executeUpload(fileUri, networkEid, chatEid).catch {
                    // Restore the previous avatar when the upload fails
                    (chat.details as ConversationModel.ConversationDetail.Group).iconThumbnailUrl?.let { icon ->
                        chatRepository.updateAvatar(chatEid, icon)
                    }
                    // Rethrowing passes the failure on to the collector after the rollback.
                    throw it
                }
            }
            .flowOn(dispatcher)
    }

    /**
     * Emits once: the result of storing the avatar details after the server update.
     */
    internal fun executeUpload(fileUri: String, networkEid: String, chatEid: String): Flow<Any> {
        // flatMapLatest switches to the stored record of each upload id the start step emits.
        return uploadUseCase.execute(fileUri, networkEid, chatEid, "icon")
            .flatMapLatest { uploadId ->
                uploadRepository.getUploadByIdFlow(uploadId)
            }
            .filterSome()
            .filter { upload ->
                when {
                    // Pending or failed states are dropped, so the flow waits until the upload
                    // reaches Finished.
                    upload.state is UploadModel.State.Finished -> true
                    else -> false
                }
            }
            .take(1)
            .map {
                // The uploaded file becomes the chat's icon on the server.
                val file = ApiObjectResponse((it.state as UploadModel.State.Finished).uploadEid, "message")
                // The result is unused. If this call throws, the error reaches the catch in
                // execute and the old avatar is restored.
                chatApi.updateAvatar(networkEid, chatEid, UpdateChatAvatarRequest(chatEid, file))
                // Saves the upload's URI and name as the chat's avatar details locally.
                chatRepository.updateOnlyAvatarDetails(
                    networkEid = networkEid,
                    chatEid = chatEid,
                    avatar = it.uri,
                    chatName = it.name
                )
            }
    }
}
