/*
 * Holds the in-memory draft of a news message while it is composed, with each aspect of the draft
 * in its own StateFlow of a concurrent map keyed by news eid. getInitializedNewsByEidFlow seeds
 * every map for an eid, from the database or from a fresh draft, and then combines the per-aspect
 * flows with the upload flow into one ComposeNewsModel. Each save method replaces one entry by
 * emitting a copied map, so only that aspect's flow changes and the combined model is rebuilt.
 * Seeding must come before any save, because a save on an eid with no entry does nothing.
 */
package com.vallelix.storage.repository.news

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.AcknowledgeableModel
import com.vallelix.module.data.model.domain.AcknowledgeableModelImpl
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAttachmentsModelImpl
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBodyModelImpl
import com.vallelix.module.data.model.domain.HasHeaderImageModel
import com.vallelix.module.data.model.domain.HasHeaderImageModelImpl
import com.vallelix.module.data.model.domain.HasHtmlBodyModel
import com.vallelix.module.data.model.domain.HasPublishDateModel
import com.vallelix.module.data.model.domain.HasPublishDateModelImpl
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasRecipientsModelImpl
import com.vallelix.module.data.model.domain.HasRestrictableModelImpl
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.HasTitleModelImpl
import com.vallelix.module.data.model.domain.LegacyAcknowledgeableModel
import com.vallelix.module.data.model.domain.LegacyHasAttachmentsModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasHeaderImageModel
import com.vallelix.module.data.model.domain.LegacyHasHtmlBodyModel
import com.vallelix.module.data.model.domain.LegacyHasPublishDateModel
import com.vallelix.module.data.model.domain.LegacyHasRecipientsModel
import com.vallelix.module.data.model.domain.LegacyHasTitleModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.uploader.UploadRepository
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The standard library declares only component1 to component5 for arrays; these add positions six
 * to twelve so arrays of up to twelve elements can be destructured.
 */
internal operator fun <T> Array<T>.component6(): T = get(5)

internal operator fun <T> Array<T>.component7(): T = get(6)

internal operator fun <T> Array<T>.component8(): T = get(7)

internal operator fun <T> Array<T>.component9(): T = get(8)

internal operator fun <T> Array<T>.component10(): T = get(9)

internal operator fun <T> Array<T>.component11(): T = get(10)

internal operator fun <T> Array<T>.component12(): T = get(11)


/**
 * A single instance holds all drafts, so state written through one injected reference is seen
 * through every other until deleteNews removes it.
 */
@Singleton
class ComposeNewsRepository @Inject constructor(
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val uploadRepository: UploadRepository,
    private val dbHandler: IDBHandler,
    private val networkRepositoryCo: NetworkRepositoryCo
) {
    // For each network value, onEach seeds storage before flatMapLatest subscribes to the combined
    // model, so the maps already hold this eid when combine first reads them. A new network value
    // cancels the previous inner subscription and starts another. flowOn runs the seeding,
    // including its database read, on the injected dispatcher.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getInitializedNewsByEidFlow(newsEid: String): Flow<ComposeNewsModel> {
        return networkRepositoryCo.getActiveNetworkFlow()
            .onEach { initializeStorage(newsEid, it) }
            .flatMapLatest { getNewsByEidFlow(newsEid) }
            .flowOn(dispatcher)
    }

    // combine emits nothing until each of the twelve sources has produced a value, then rebuilds
    // the whole model whenever any one of them emits. The indices passed to valueAt follow source
    // order and must change with any reordering: the uploads flow is source 10 but goes into the
    // seventh argument, wrapped with the message at index 0.
    fun getNewsByEidFlow(newsEid: String): Flow<ComposeNewsModel> = combine(
        messageStorage.map { it[newsEid] }.filterSome(),
        titleStorage.map { it[newsEid] }.filterSome(),
        bodyStorage.map { it[newsEid] }.filterSome(),
        htmlBodyStorage.map { it[newsEid] }.filterSome(),
        recipientsStorage.map { it[newsEid] }.filterSome(),
        attachmentsStorage.map { it[newsEid] }.filterSome(),
        acknowledgementsStorage.map { it[newsEid] }.filterSome(),
        publishDateStorage.map { it[newsEid] }.filterSome(),
        headerImageStorage.map { it[newsEid] }.filterSome(),
        restrictableStorage.map { it[newsEid] }.filterSome(),
        uploadRepository.getUploadByMessageIdFlow(newsEid),
        loseFormattingAcknowledgedStorage.map { it[newsEid] }.filterSome()
    ) { values ->
        // Values arrive in the order of the flows above
        ComposeNewsModel(
            values.valueAt(0),
            values.valueAt(1),
            values.valueAt(2),
            values.valueAt(3),
            values.valueAt(4),
            values.valueAt(5),
            com.vallelix.module.data.model.domain.HasUploadsModelImpl(values.valueAt<MessageModel>(0), values.valueAt(10)),
            values.valueAt(6),
            values.valueAt(7),
            values.valueAt(8),
            values.valueAt(9),
            values.valueAt(11)
        )
    }

    // The cast is unchecked, so a wrong index fails with a ClassCastException only where the value
    // is used as its expected type.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Array<*>.valueAt(index: Int): T = this[index] as T

    /** A copy of the map with the entry for key replaced, or null when the key has no entry. */
    private fun <T> ConcurrentHashMap<String, T>.copyWithStorageValue(key: String, update: (T) -> T): ConcurrentHashMap<String, T>? =
        get(key)?.let { ConcurrentHashMap(this).apply { put(key, update(it)) } }

    // Every save uses this pattern: copyWithStorageValue builds a new map with the rewrapped
    // entry, and tryEmit, which always succeeds on a MutableStateFlow, publishes it. A fresh map
    // is needed because a StateFlow does not emit a value equal to its current one. For an eid
    // that was never seeded, the copy is null and nothing happens.
    fun saveTitle(newsEid: String, title: String) {
        titleStorage.value.copyWithStorageValue(newsEid) { model ->
            HasTitleModelImpl(model, title)
        }?.let(titleStorage::tryEmit)
    }

    // The new body model always gets an empty list as its third argument, whatever the previous
    // model held there.
    fun saveBody(newsEid: String, body: String) {
        bodyStorage.value.copyWithStorageValue(newsEid) { model ->
            HasBodyModelImpl(model, body, emptyList())
        }?.let(bodyStorage::tryEmit)
    }

    // The count passed to the model is the size of the given list.
    fun saveRecipients(newsEid: String, recipients: List<RecipientModel>) {
        recipientsStorage.value.copyWithStorageValue(newsEid) { model ->
            HasRecipientsModelImpl(model, recipients.size, recipients)
        }?.let(recipientsStorage::tryEmit)
    }

    // Removes every attachment with the given eid. If none matches, the model is still rewrapped
    // with an unchanged list.
    fun deleteAttachment(newsEid: String, attachmentEid: String) {
        attachmentsStorage.value.copyWithStorageValue(newsEid) { model ->
            HasAttachmentsModelImpl(
                model,
                model.attachments.filterNot { it.eid == attachmentEid }
            )
        }?.let(attachmentsStorage::tryEmit)
    }

    fun saveAcknowledgeable(newsEid: String, acknowledged: Boolean) {
        acknowledgementsStorage.value.copyWithStorageValue(newsEid) { model ->
            AcknowledgeableModelImpl(model, acknowledged)
        }?.let(acknowledgementsStorage::tryEmit)
    }

    fun savePublishDate(newsEid: String, time: ZonedDateTime?) {
        publishDateStorage.value.copyWithStorageValue(newsEid) { model ->
            HasPublishDateModelImpl(model, time)
        }?.let(publishDateStorage::tryEmit)
    }

    fun saveHeaderImage(newsEid: String, headerImage: String?) {
        headerImageStorage.value.copyWithStorageValue(newsEid) { model ->
            HasHeaderImageModelImpl(model, headerImage)
        }?.let(headerImageStorage::tryEmit)
    }

    // CommentableAndReactable sets both permissions at once and ignores the current state: true
    // gives OPEN and false gives NO_INTERACTIONS. The single-permission cases must be merged with
    // the stored state.
    fun saveRestrictionState(newsEid: String, restrictionState: RestrictionState) {
        restrictableStorage.value.copyWithStorageValue(newsEid) { model ->
            HasRestrictableModelImpl(
                model,
                when (restrictionState) {
                    is RestrictionState.CommentableAndReactable -> when (restrictionState.isAllowed) {
                        true -> RestrictableModel.State.OPEN
                        false -> RestrictableModel.State.NO_INTERACTIONS
                    }

                    is RestrictionState.Commentable, is RestrictionState.Reactable -> determineRestrictableState(model, restrictionState)
                }
            )
        }?.let(restrictableStorage::tryEmit)
    }

    // The permission named by the request is taken from the request, and the other permission is
    // read from the stored state; the pair is then mapped back to one state. For example, stored
    // NO_INTERACTIONS with Reactable(true) gives NOT_COMMENTABLE, and stored NOT_REACTABLE with
    // Commentable(false) gives NO_INTERACTIONS.
    private fun determineRestrictableState(
        model: RestrictableModel,
        restrictionState: RestrictionState
    ): RestrictableModel.State {
        val isCommentable = if (restrictionState is RestrictionState.Commentable) {
            restrictionState.isAllowed
        } else {
            model.restrictionState != RestrictableModel.State.NOT_COMMENTABLE &&
                model.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        }
        val isReactable = if (restrictionState is RestrictionState.Reactable) {
            restrictionState.isAllowed
        } else {
            model.restrictionState != RestrictableModel.State.NOT_REACTABLE &&
                model.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        }

        return when {
            isCommentable && isReactable -> RestrictableModel.State.OPEN
            isCommentable && !isReactable -> RestrictableModel.State.NOT_REACTABLE
            !isCommentable && isReactable -> RestrictableModel.State.NOT_COMMENTABLE
            else -> RestrictableModel.State.NO_INTERACTIONS
        }
    }

    // The lambda ignores the old flag. When the flag is true, the conversion inside also runs
    // before tryEmit, so the attachments flow changes before the flag does.
    fun saveLoseFormattingAcknowledged(newsEid: String, acknowledged: Boolean) {
        loseFormattingAcknowledgedStorage.value.copyWithStorageValue(newsEid) { acknowledged }
            ?.also {
                if (acknowledged) {
                    convertAdditionalVideosToAttachments(newsEid)
                }
            }?.let(loseFormattingAcknowledgedStorage::tryEmit)
    }

    // Entries are removed from the current maps in place and nothing is emitted, so existing
    // collectors keep their last model. The next initialization for this eid seeds it again.
    fun deleteNews(newsEid: String) {
        messageStorage.value.remove(newsEid)
        titleStorage.value.remove(newsEid)
        bodyStorage.value.remove(newsEid)
        htmlBodyStorage.value.remove(newsEid)
        recipientsStorage.value.remove(newsEid)
        attachmentsStorage.value.remove(newsEid)
        uploadRepository.clearUploads(newsEid)
        acknowledgementsStorage.value.remove(newsEid)
        publishDateStorage.value.remove(newsEid)
        headerImageStorage.value.remove(newsEid)
        restrictableStorage.value.remove(newsEid)
        loseFormattingAcknowledgedStorage.value.remove(newsEid)
    }

    // Acts only when the database copy of the stored message has more than one embedded video. The
    // first video stays as the only video and the others become file attachments: videos a, b and
    // c give videos [a] and the earlier attachments plus b and c. The new attachments entry is
    // built from the database copy, replaces whatever storage held for this eid, and only that
    // slot is emitted.
    private fun convertAdditionalVideosToAttachments(newsEid: String) {
        messageStorage.value[newsEid]?.let { message ->
            dbHandler.getMessage(message.eid)?.let { news ->
                news.embedded?.videos?.takeIf { it.size > 1 }?.let { videos ->
                    val first = videos.first()
                    val convertedVideos = videos
                        .filter { it.eid != first.eid }
                        .map {
                            // Each moved video is retyped as a plain file and gets a default
                            // EndUserMetadata when it has none.
                            it.copy(
                                type = MessageResponse.File.FileType.FILE.value,
                                endUserMetadata = it.endUserMetadata
                                    ?: MessageResponse.EndUserMetadata()
                            )
                        }
                    news.copy(
                        embedded = news.embedded?.copy(
                            attachments = news.embedded?.attachments.orEmpty() + convertedVideos,
                            videos = listOf(first)
                        )
                    ).let(::LegacyHasAttachmentsModel).also { model ->
                        ConcurrentHashMap(attachmentsStorage.value)
                            .apply { put(newsEid, model) }
                            .let(attachmentsStorage::tryEmit)
                    }
                }
            }
        }
    }

    // Does nothing once a message is stored for the eid. Otherwise it loads the message from the
    // database, or creates a news draft that is commentable unless the network says otherwise and
    // is created now. Every slot except uploads is filled from that record, and the formatting
    // flag starts false. The writes go into the maps in place, which works because the combined
    // flow subscribes only after this returns.
    private fun initializeStorage(newsEid: String, network: NetworkResponse) {
        if (messageStorage.value[newsEid] == null) {
            (
                dbHandler.getMessage(newsEid)
                    ?: MessageResponse(
                        eid = newsEid,
                        type = "message",
                        messageType = MessageModel.Type.NEWS.type,
                        isCommentable = network.isCommentsAllowed ?: true,
                        isReactable = network.isReactionsAllowed,
                        created = Date.from(ZonedDateTime.now(ZoneId.systemDefault()).toInstant())
                    )
                ).let { news ->
                    messageStorage.value[newsEid] = LegacyMessageModel(news)
                    titleStorage.value[newsEid] = LegacyHasTitleModel(news)
                    bodyStorage.value[newsEid] = LegacyHasBodyModel(news)
                    htmlBodyStorage.value[newsEid] = LegacyHasHtmlBodyModel(news)
                    recipientsStorage.value[newsEid] = LegacyHasRecipientsModel(news)
                    attachmentsStorage.value[newsEid] = LegacyHasAttachmentsModel(news)
                    acknowledgementsStorage.value[newsEid] = LegacyAcknowledgeableModel(news)
                    publishDateStorage.value[newsEid] = LegacyHasPublishDateModel(news)
                    headerImageStorage.value[newsEid] = LegacyHasHeaderImageModel(news)
                    restrictableStorage.value[newsEid] = LegacyRestrictableModel(news)
                    loseFormattingAcknowledgedStorage.value[newsEid] = false
                }
        }
    }

    // Each storage maps a news eid to one aspect of its draft. initializeStorage creates an eid's
    // entries together, and deleteNews removes them together.
    private val messageStorage = MutableStateFlow(ConcurrentHashMap<String, MessageModel>())

    private val titleStorage = MutableStateFlow(ConcurrentHashMap<String, HasTitleModel>())

    private val bodyStorage = MutableStateFlow(ConcurrentHashMap<String, HasBodyModel>())

    private val htmlBodyStorage = MutableStateFlow(ConcurrentHashMap<String, HasHtmlBodyModel>())

    private val recipientsStorage = MutableStateFlow(ConcurrentHashMap<String, HasRecipientsModel>())

    private val attachmentsStorage = MutableStateFlow(ConcurrentHashMap<String, HasAttachmentsModel>())

    private val acknowledgementsStorage = MutableStateFlow(
        ConcurrentHashMap<String, AcknowledgeableModel>()
    )

    private val publishDateStorage = MutableStateFlow(ConcurrentHashMap<String, HasPublishDateModel>())

    private val headerImageStorage = MutableStateFlow(ConcurrentHashMap<String, HasHeaderImageModel>())

    private val restrictableStorage = MutableStateFlow(ConcurrentHashMap<String, RestrictableModel>())

    private val loseFormattingAcknowledgedStorage = MutableStateFlow(ConcurrentHashMap<String, Boolean>())
}
