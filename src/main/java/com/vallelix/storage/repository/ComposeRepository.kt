/*
 * Keeps in memory the drafts of messages being composed. Each draft is split into eight facets
 * (message, recipients, attachments, body, markdown body, conversation, parent comment,
 * restrictions), each held in its own map keyed by message eid inside a MutableStateFlow.
 * getInitializedMessageByEidFlow seeds every facet from the database or from a default response,
 * then hands off to getMessageByEidFlow, which joins the facet flows with the upload flow. The
 * edit methods copy one map, replace a single entry and emit the copy; they ignore any eid that
 * was never seeded.
 */
package com.vallelix.storage.repository

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.emptyToNull
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAttachmentsModelImpl
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBodyModelImpl
import com.vallelix.module.data.model.domain.HasConversationModel
import com.vallelix.module.data.model.domain.HasConversationModelImpl
import com.vallelix.module.data.model.domain.HasMarkDownBodyModel
import com.vallelix.module.data.model.domain.HasMarkdownBodyModelImpl
import com.vallelix.module.data.model.domain.HasParentCommentModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasRecipientsModelImpl
import com.vallelix.module.data.model.domain.LegacyHasAttachmentsModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasMarkDownBodyModel
import com.vallelix.module.data.model.domain.LegacyHasParentCommentModel
import com.vallelix.module.data.model.domain.LegacyHasRecipientsModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.uploader.UploadRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Lets an Array be destructured into up to nine values; the standard library declares component1
 * through component5 for arrays.
 */
operator fun <T> Array<T>.component6() = this[5]
operator fun <T> Array<T>.component7() = this[6]
operator fun <T> Array<T>.component8() = this[7]
operator fun <T> Array<T>.component9() = this[8]

/**
 * Used for message composition.
 */
@Singleton
class ComposeRepository @Inject constructor(
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val uploadRepository: UploadRepository,
    private val dbHandler: IDBHandler,
    private val networkRepositoryCo: NetworkRepositoryCo
) {
    /**
     * initialiseStorage and deleteMessage change the current map in place, which emits nothing;
     * the edit methods set a new copy, so the StateFlow publishes it.
     */
    private val messageStorage = MutableStateFlow(ConcurrentHashMap<String, MessageModel>())
    private val recipientsStorage = MutableStateFlow(ConcurrentHashMap<String, HasRecipientsModel>())
    private val attachmentsStorage = MutableStateFlow(ConcurrentHashMap<String, HasAttachmentsModel>())
    private val bodyStorage = MutableStateFlow(ConcurrentHashMap<String, HasBodyModel>())
    private val markdownBodyStorage = MutableStateFlow(ConcurrentHashMap<String, HasMarkDownBodyModel>())
    private val conversationStorage = MutableStateFlow(ConcurrentHashMap<String, HasConversationModel>())
    private val parentCommentsStorage = MutableStateFlow(ConcurrentHashMap<String, HasParentCommentModel>())
    private val restrictableStorage = MutableStateFlow(ConcurrentHashMap<String, RestrictableModel>())

    /**
     * Must run before any edit method for this eid, because those methods ignore eids that have no
     * entry yet.
     */
    fun getInitializedMessageByEidFlow(
        messageEid: String,
        messageType: MessageModel.Type,
        conversationEid: String,
        otherUserEid: String?,
        parentCommentEid: String?
    ): Flow<ComposeMessageModel> {
        // onEach comes before transformLatest, so the maps are seeded before getMessageByEidFlow
        // subscribes and reads their current contents. flowOn moves the seeding and the database
        // read onto the injected IO dispatcher.
        return networkRepositoryCo.getActiveNetworkFlow().onEach {
            initialiseStorage(messageEid, messageType, conversationEid, otherUserEid, parentCommentEid, it)
        }.transformLatest {
            // Every network emission cancels the previous inner collection and starts it again,
            // which re-reads all facets; the seeding step writes only on the first pass for an
            // eid.
            emitAll(getMessageByEidFlow(messageEid))
        }.flowOn(dispatcher)
    }

    fun getMessageByEidFlow(messageEid: String): Flow<ComposeMessageModel> {
        // Nine flows in a fixed order, with the sixth coming from uploadRepository rather than a
        // storage map. Inserting or reordering an entry shifts the array index of every entry
        // after it.
        val flows = arrayOf<Flow<*>>(
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure(messageStorage, messageEid).filterSome(),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure2(recipientsStorage, messageEid).filterSome(),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure3(attachmentsStorage, messageEid).filterSome(),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure4(bodyStorage, messageEid).filterSome(),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure5(conversationStorage, messageEid).filterSome(),
            uploadRepository.getUploadByMessageIdFlow(messageEid),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure6(markdownBodyStorage, messageEid).filterSome(),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure7(parentCommentsStorage, messageEid).filterSome(),
            ComposeRepositoryGetMessageByEidFlowInlinedMapClosure8(restrictableStorage, messageEid).filterSome()
        )
        return ComposeRepositoryGetMessageByEidFlowInlinedCombineClosure(flows)
    }

    /**
     * Removes the eid in place without emitting, so a later initialiseStorage call finds no
     * message entry and seeds every facet again.
     */
    fun deleteMessage(messageEid: String) {
        messageStorage.value.also {
            it.remove(messageEid)
        }
        recipientsStorage.value.also {
            it.remove(messageEid)
        }
        attachmentsStorage.value.also {
            it.remove(messageEid)
        }
        bodyStorage.value.also {
            it.remove(messageEid)
        }
        markdownBodyStorage.value.also {
            it.remove(messageEid)
        }
        conversationStorage.value.also {
            it.remove(messageEid)
        }

        uploadRepository.clearUploads(messageEid)

        parentCommentsStorage.value.also {
            it.remove(messageEid)
        }
        restrictableStorage.value.also {
            it.remove(messageEid)
        }
    }

    /**
     * Keeps at most one embedded URL per message by dropping every EmbedUrlModel before appending
     * meta. For example, [image, embedA] plus embedB gives [image, embedB].
     */
    fun addUrlMeta(messageEid: String, meta: EmbedUrlModel) {
        // A new map is needed for the StateFlow to publish; tryEmit on a MutableStateFlow always
        // succeeds and emits only when the value differs by equals.
        val oldStorage = ConcurrentHashMap(attachmentsStorage.value)

        oldStorage[messageEid]?.let {
            val sanitized = it.attachments.filterNot { attachment ->
                attachment is EmbedUrlModel
            }
            oldStorage[messageEid] = HasAttachmentsModelImpl(it, attachments = sanitized + meta)

            attachmentsStorage.tryEmit(oldStorage)
        }
    }

    /**
     * A null group is ignored. The thumbnail falls back to defaultEmblemThumbnailUrl when
     * emblemThumbnailUrl.emptyToNull() yields null.
     */
    fun saveRecipient(messageEid: String, model: GroupModel?) {
        if (model == null) return
        val name = model.name
        val avatarUrl = model.emblemThumbnailUrl.emptyToNull() ?: model.defaultEmblemThumbnailUrl
        saveRecipient(messageEid, RecipientModel(model.eid, RecipientModel.Type.GROUP, name, thumbnailUrl = avatarUrl))
    }

    fun saveRecipient(messageEid: String, user: UserModel) {
        val name = user.name.fullName
        val avatarUrl = user.avatarUrl

        saveRecipient(messageEid, RecipientModel(user.eid, RecipientModel.Type.USER, name, thumbnailUrl = avatarUrl))
    }

    /**
     * Replaces the recipient list with this single recipient and keeps numRecipients from the
     * existing entry.
     */
    fun saveRecipient(messageEid: String, recipient: RecipientModel) {
        val oldMap = ConcurrentHashMap(recipientsStorage.value)
        val existingModel = oldMap[messageEid]
        if (existingModel != null) {
            oldMap[messageEid] =
                HasRecipientsModelImpl(
                    existingModel,
                    numRecipients = existingModel.numRecipients,
                    listOf(recipient)
                )
            recipientsStorage.tryEmit(oldMap)
        }
    }

    /**
     * URL metadata is stored as an attachment, so it is removed by eid like any other attachment.
     */
    fun deleteUrlMeta(messageEid: String, metaEid: String) {
        deleteAttachment(messageEid, metaEid)
    }

    /**
     * Drops every attachment whose eid equals attachmentId; an unknown id leaves the list
     * unchanged.
     */
    fun deleteAttachment(
        messageEid: String,
        attachmentId: String
    ) {
        val oldStorage = ConcurrentHashMap(attachmentsStorage.value)

        oldStorage[messageEid]?.let { model ->
            oldStorage[messageEid] = HasAttachmentsModelImpl(
                model,
                attachments = model.attachments.filter { it.eid != attachmentId }
            )
            attachmentsStorage.tryEmit(oldStorage)
        }
    }

    /**
     * Text and mentions are overwritten together, so callers pass the full mention list for the
     * new text.
     */
    fun updateBody(messageEid: String, text: String, mentions: List<MentionModel>) {
        val oldStorage = ConcurrentHashMap(bodyStorage.value)

        oldStorage[messageEid]?.let { model ->
            oldStorage[messageEid] = HasBodyModelImpl(
                model,
                body = text,
                mentions = mentions
            )
            bodyStorage.tryEmit(oldStorage)
        }
    }

    fun updateMarkdownBody(messageEid: String, text: String) {
        val oldStorage = ConcurrentHashMap(markdownBodyStorage.value)

        oldStorage[messageEid]?.let { model ->
            oldStorage[messageEid] = HasMarkdownBodyModelImpl(
                model,
                markdownBody = text
            )
            markdownBodyStorage.tryEmit(oldStorage)
        }
    }

    /**
     * Seeds all eight facets once per eid; response is used only for the comment and reaction
     * flags.
     */
    private fun initialiseStorage(
        messageEid: String,
        messageType: MessageModel.Type,
        conversationEid: String,
        otherUserEid: String?,
        parentCommentEid: String?,
        response: NetworkResponse
    ) {
        // Checking messageStorage keeps a later network emission from overwriting edits made since
        // the first seed.
        if (messageStorage.value[messageEid] == null) {
            val parentComment = if (parentCommentEid == null) null else {
                MessageResponse.ParentComment(parentCommentEid)
            }
            val isUpdateType = MessageModel.Type.fromLegacy(messageType.type) == MessageModel.Type.UPDATE
            // For UPDATE, comments default to allowed when the network value is null. For example,
            // UPDATE with isCommentsAllowed null gives true; any other type gives null, and the
            // fallback below evaluates to false.
            val canComment = if (isUpdateType) response.isCommentsAllowed ?: true else null
            val canLike = if (isUpdateType) response.isReactionsAllowed else null
            // A message stored in dbHandler takes precedence, so the flags above only shape drafts
            // that have not been stored yet.
            val dbResponse = dbHandler.getMessage(messageEid) ?: MessageResponse(
                messageEid,
                type = "message",
                messageType = messageType.type,
                isReactable = canLike,
                parentComment = parentComment,
                isCommentable = canComment
                    ?: (MessageModel.Type.fromLegacy(messageType.type) == MessageModel.Type.UPDATE)
            )

            // These in-place writes emit nothing; the collectors started afterwards in
            // getInitializedMessageByEidFlow read them as their first values.
            recipientsStorage.value[messageEid] = LegacyHasRecipientsModel(dbResponse)
            attachmentsStorage.value[messageEid] = LegacyHasAttachmentsModel(dbResponse)
            bodyStorage.value[messageEid] = LegacyHasBodyModel(dbResponse)
            markdownBodyStorage.value[messageEid] = LegacyHasMarkDownBodyModel(dbResponse)
            // The conversation facet comes from otherUserEid rather than dbResponse, so it is set
            // this way even for stored messages.
            conversationStorage.value[messageEid] = HasConversationModelImpl(otherUserEid)
            messageStorage.value[messageEid] = LegacyMessageModel(dbResponse)
            parentCommentsStorage.value[messageEid] = LegacyHasParentCommentModel(dbResponse)
            restrictableStorage.value[messageEid] = LegacyRestrictableModel(dbResponse)
        }
    }
}
