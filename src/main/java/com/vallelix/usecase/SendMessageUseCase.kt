/*
 * Sends a composed draft message and then brings the sent result into local state. execute reads
 * the draft once from composeRepository and hands it to SendMessageUseCaseExecuteInlinedMapClosure
 * and SendMessageUseCaseExecuteInlinedMapClosure2 along with this use case and the caller's flags.
 * For each result it may log a task-comment analytics event, then calls fetchNewMessage. For
 * private messages that step notifies the chat UI; for all other types it downloads the full
 * message and stores it through dbHandler. The draft is deleted through onSuccessfulCompletion,
 * and the internal helpers turn compose models into request and response shapes.
 */
package com.vallelix.usecase

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.MessageRecipientRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasUploadsModel
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.usecase.conversations.LoadConversationMessagesUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.collectFiles
import com.vallelix.util.collectImages
import com.vallelix.util.onSuccessfulCompletion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class SendMessageUseCase @Inject constructor(
    private val composeRepository: ComposeRepository,
    internal val messageService: MessageService,
    private val messageEmbedProvider: MessageDetailEmbedProvider,
    private val dbHandler: IDBHandler,
    private val getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
    private val reactInstanceManager: ReactInstanceManager,
    private val analyticsWrapper: AnalyticsWrapper,
    internal val toggleRepositoryCo: FeatureToggleRepositoryCo,
    private val chatRepository: ChatRepository,
    private val loadConversationMessagesUseCase: LoadConversationMessagesUseCase,
) {
    /**
     * Returns a cold flow, so nothing is read or sent until it is collected. take(1) limits the
     * work to the draft's first emission, so later writes to the same draft row do not trigger
     * another send.
     */
    fun execute(networkEid: String, messageEid: String, isEdit: Boolean, local: Boolean = false): Flow<String?> =
        SendMessageUseCaseExecuteInlinedMapClosure2(
            SendMessageUseCaseExecuteInlinedMapClosure(
                composeRepository
                    .getMessageByEidFlow(messageEid)
                    .take(1),
                this,
                isEdit,
                local,
                networkEid,
                messageEid,
            ).onEach { (remoteMessageEid, newConversationEidIfNew, composeMessageModel) ->
                val messageCommentOrTaskToCommentOnParentEid = newConversationEidIfNew ?: recipient(composeMessageModel)?.eid
                // Edits never log the event. The parent eid is the new conversation eid when one
                // is emitted, otherwise the first recipient's eid.
                if (!isEdit && messageCommentOrTaskToCommentOnParentEid != null) {
                    logAddCommentToTaskEvent(composeMessageModel, messageCommentOrTaskToCommentOnParentEid)
                }
                // Throws a NullPointerException if the emitted remote eid is null.
                fetchNewMessage(
                    remoteMessageEid = remoteMessageEid!!,
                    newConversationEidIfNew = messageCommentOrTaskToCommentOnParentEid,
                    composeMessageModel = composeMessageModel,
                    networkEid = networkEid,
                    isEdit = isEdit,
                )
            },
            this,
        ).onSuccessfulCompletion {
            // Deletes by the local draft eid passed to execute, not by the remote eid.
            composeRepository.deleteMessage(messageEid)
        }

    /**
     * Returns the first eid only when the two differ. For example, ("c1","c1") gives null,
     * ("c1","c2") gives "c1", and (null,null) gives null.
     */
    internal fun getNewRealConversationEidOrNull(conversationEid: String?, realConversationEid: String?): String? =
        if (conversationEid == realConversationEid) null else conversationEid

    private fun logAddCommentToTaskEvent(composeMessageModel: ComposeMessageModel, parentEid: String) {
        // The event is logged only for a COMMENT whose parent is stored locally as a TASK. A
        // parent missing from the database maps to UNKNOWN and fails the check. With two uploads
        // typed "image" and null, the properties are "2" and "image".
        composeMessageModel
            .takeIf { it.type == MessageModel.Type.COMMENT }
            ?.let { dbHandler.getMessage(parentEid)?.messageType ?: MessageModel.Type.UNKNOWN.type }
            ?.takeIf { it == MessageModel.Type.TASK.type }
            ?.let {
                analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        name = "[TM] Add Comment to Task",
                        properties = mapOf(
                            "No. of attachments" to composeMessageModel.uploads.size.toString(),
                            "Type of attachments" to composeMessageModel.uploads.mapNotNull { upload -> upload.uploadType }.joinToString(","),
                        ),
                    )
                )
            }
    }

    private suspend fun fetchNewMessage(
        remoteMessageEid: String,
        newConversationEidIfNew: String?,
        composeMessageModel: ComposeMessageModel,
        networkEid: String,
        isEdit: Boolean,
    ) {
        val newMessage = when (composeMessageModel.type) {
            // Private messages need a conversation eid and throw otherwise. They return early, so
            // they are never fetched from messageService or written through dbHandler here.
            MessageModel.Type.PRIVATE -> {
                val realConversationEid = newConversationEidIfNew
                    ?: throw Exception("non-null real conversationEid expected for a private message")
                val messageRecipient = recipient(composeMessageModel)
                // conversationEid is the value execute derived (new conversation eid, else
                // recipient eid), while newConversationEidIfNew receives the recipient eid. The
                // two differ only when execute got a new conversation eid that is not the
                // recipient's.
                notifyPrivateMessagePosted(
                    networkEid = networkEid,
                    messageEid = remoteMessageEid,
                    conversationEid = realConversationEid,
                    newConversationEidIfNew = messageRecipient?.eid,
                    body = composeMessageModel.body,
                    userId = composeMessageModel.otherUserEid
                )

                return
            }

            else -> messageService
                .getMessageCo(
                    networkEid,
                    remoteMessageEid,
                    messageEmbedProvider.getEmbed(0, MessageRepository.MessageEmbedFlag.FULL_MESSAGE)
                )
        }

        // Computed from the fetched message and spread as varargs into addMessage below.
        val containerIds = getMessageContainerIdsUseCase.execute(newMessage, networkEid)
        // Runs after the fetch and reads only local storage, so the parent must already be stored
        // for the re-parenting to apply.
        val parentMessage = getParentMessage(isEdit, remoteMessageEid, composeMessageModel)
        dbHandler.addMessage(
            if (isMessageCommentToTask(newMessage, composeMessageModel, parentMessage)) {
                // parentMessage cannot be null here, because isMessageCommentToTask requires its
                // type to be "task".
                newMessage.copy(
                    parentEid = parentMessage!!.eid
                )
            } else {
                newMessage
            },
            *containerIds
        )
    }

    private fun getParentMessage(
        isEdit: Boolean,
        remoteMessageEid: String,
        model: ComposeMessageModel,
    ): MessageResponse? =
        if (isEdit) {
            // For an edit, the parent is found through the stored copy of the edited message's
            // parentEid. Both lookups must succeed, or the result is null.
            dbHandler.getMessage(remoteMessageEid)?.parentEid?.let { dbHandler.getMessage(it) }
        } else {
            // For a new message, the first recipient's eid is looked up as a message eid.
            recipient(model)?.eid?.let { dbHandler.getMessage(it) }
        }

    /**
     * All three conditions must hold. A reply to a comment, where parentCommentEid is set, keeps
     * its own parentEid unchanged.
     */
    private fun isMessageCommentToTask(
        newMessage: MessageResponse,
        model: ComposeMessageModel,
        parentMessage: MessageResponse?,
    ): Boolean = newMessage.messageType == "comment"
        && model.parentCommentEid == null
        && parentMessage?.messageType == "task"

    private suspend fun notifyPrivateMessagePosted(
        networkEid: String,
        messageEid: String,
        conversationEid: String,
        newConversationEidIfNew: String?,
        body: String?,
        userId: String?,
    ) {
        // With the toggle off, the post is reported to React Native as an event. With it on,
        // native chat storage is updated directly.
        if (!toggleRepositoryCo.getCombinedTogglesForSession().jetpackComposeChat) {
            WritableNativeMap().apply {
                putString("messageId", messageEid)
                putString("conversationId", conversationEid)
                putString("body", body)
                putString("userId", userId)
            }.also {
                // When no React context is current, nothing is emitted and no error is raised.
                reactInstanceManager.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("privateMessagePosted", it)
            }
        } else {
            // In case we started a new chat, we'd like to reload the whole chat, otherwise we'd like to load the newly created message only.
            if (conversationEid != newConversationEidIfNew && newConversationEidIfNew != null) {
                // For example, with conversationEid "c9" and recipient eid "u3", this calls
                // upgradeLocalChat("u3","c9"). A null recipient eid, or one equal to "c9", takes
                // the loadSingle branch instead.
                chatRepository.upgradeLocalChat(newConversationEidIfNew, conversationEid)
            } else {
                loadConversationMessagesUseCase.loadSingle(networkEid, conversationEid, messageEid)
            }
        }
    }

    /**
     * Copies the mention field by field, storing the type as its type value.
     */
    internal fun toLegacy(model: MentionModel) = MessageResponse.Mention(
        eid = model.eid,
        type = model.type.type,
        length = model.length,
        start = model.start,
    )

    /**
     * Only EmbedUrlModel attachments become embeds. The url fills both url and metadata.videoUrl,
     * and thumbnailUrl fills both imageUrl and thumbnailUrl.
     */
    internal fun HasAttachmentsModel.collectEmbed() =
        attachments.filterIsInstance<EmbedUrlModel>().map {
            MessageResponse.Embed(
                url = it.url,
                metadata = MessageResponse.Embed.Metadata(
                    urlType = it.urlType,
                    description = it.description,
                    title = it.title,
                    imageUrl = it.thumbnailUrl,
                    imageWidth = it.thumbnailWidth,
                    imageHeight = it.thumbnailHeight,
                    videoUrl = it.url,
                    providerUrl = it.providerUrl,
                ),
                thumbnailUrl = it.thumbnailUrl,
            )
        }

    internal fun <T> T.collectAttachments() where T : HasAttachmentsModel, T : HasUploadsModel =
        when (type) {
            // UPDATE messages send no generic attachments; their media go through the
            // update-specific collectors below.
            MessageModel.Type.UPDATE -> emptyList()
            else -> {
                // Embeds are removed by eid, so any other attachment sharing an embed's eid is
                // dropped as well.
                val embedAttachmentsEids = attachments.filterIsInstance<EmbedUrlModel>().map { it.eid }.toSet()
                val attachmentsWithoutEmbeds = attachments.filterNot { it.eid in embedAttachmentsEids }
                val fileAttachments = attachmentsWithoutEmbeds.map {
                    MessageAttachmentRequest(
                        id = it.eid
                    )
                }

                // Only uploads in the Finished state are sent, and pending ones are skipped. For
                // example, three attachments with one embed plus two uploads with one finished
                // give 2 + 1 = 3 requests.
                val uploadsAttachments = uploads.map { it.state }.filterIsInstance<UploadModel.State.Finished>().map {
                    MessageAttachmentRequest(
                        id = it.uploadEid
                    )
                }

                fileAttachments + uploadsAttachments
            }
        }

    internal fun <T> T.collectImagesForUpdates() where T : HasAttachmentsModel, T : HasUploadsModel =
        when (type) {
            // Images are gathered only for UPDATE messages; every other type gets an empty list.
            MessageModel.Type.UPDATE -> collectImages()
            else -> emptyList()
        }

    internal fun <T> T.collectVideos() where T : HasAttachmentsModel, T : HasUploadsModel =
        when (type) {
            MessageModel.Type.UPDATE -> {
                // Videos combine already attached VideoModel items with finished uploads typed
                // "video".
                val fileAttachments = attachments.filterIsInstance<VideoModel>().map { MessageAttachmentRequest(id = it.eid) }

                // Uploads are matched on the exact string "video", and only Finished states are
                // kept.
                val uploadsAttachments = uploads.filter { it.uploadType == "video" }.map { it.state }.filterIsInstance<UploadModel.State.Finished>().map {
                    MessageAttachmentRequest(id = it.uploadEid)
                }

                fileAttachments + uploadsAttachments
            }

            else -> emptyList()
        }

    internal fun <T> T.collectFilesForUpdates() where T : HasAttachmentsModel, T : HasUploadsModel =
        when (type) {
            // Files are gathered only for UPDATE messages, mirroring collectImagesForUpdates.
            MessageModel.Type.UPDATE -> collectFiles()
            else -> emptyList()
        }

    /**
     * Only the first recipient is used, and an empty recipient list yields null.
     */
    internal fun recipient(model: ComposeMessageModel) =
        model.recipients.firstOrNull()?.let { MessageRecipientRequest(it.eid, it.type.type) }
}
