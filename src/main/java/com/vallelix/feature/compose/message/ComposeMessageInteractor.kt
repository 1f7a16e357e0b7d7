/*
 * Turns the composer's stream of actions into one stream of results: actionProcessor splits the
 * actions by kind, runs each kind through its own handler and merges what they emit. The handlers
 * work on the draft through the compose repository and the use cases, and most of them run on the
 * injected IO dispatcher. loadData and bodyChanged share loadedDraftEid: loadData sets it once the
 * repository emits the draft, and bodyChanged waits for it, so typed text is stored only after its
 * draft exists. Uploads, attachment deletions and sends run side by side, while for load, body,
 * mention, URL and recipient actions a newer action cancels the one still running.
 */
package com.vallelix.feature.compose.message

import android.util.Patterns
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.usecase.BaseUsersUseCase
import com.vallelix.usecase.GetUsersUseCaseCo
import com.vallelix.usecase.LoadMetaUrlUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.usecase.SendMessageUseCase
import com.vallelix.usecase.UpdateComposeMessageBodyUseCase
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest

class ComposeMessageInteractor @Inject constructor(
    private val composeRepository: ComposeRepository,
    private val updateComposeMessageBodyUseCase: UpdateComposeMessageBodyUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val startUploadUseCase: StartUploadUseCaseCo,
    private val cancelUploadUseCase: CancelUploadUseCaseCo,
    private val uploadRepository: UploadRepository,
    private val getUsersUseCase: GetUsersUseCaseCo,
    private val loadMetaUrlUseCase: LoadMetaUrlUseCase,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<ComposeAction, ComposeResult> {

    /** The draft loadData stored last: a body typed before its draft is stored waits for it. */
    private val loadedDraftEid = MutableStateFlow<String?>(null)

    /**
     * In the CheckUrl branch each text becomes its draft and its first link, and repeats are
     * dropped, so typing after the same link does not fetch its preview again; a text with no link
     * emits UrlMetaFinished at once. The last three branches use flatMapMerge, so a second upload
     * or send never cancels the first.
     */
    override fun actionProcessor(action: Flow<ComposeAction>): Flow<ComposeResult> = merge(
        action.only<ComposeAction.LoadData>(::LoadDataFilter).transformLatest { emitAll(loadData(it)) },
        action.only<ComposeAction.BodyChanged>(::BodyChangedFilter).transformLatest<_, ComposeResult> { bodyChanged(it) },
        action.only<ComposeAction.CheckMentions>(::CheckMentionsFilter).transformLatest { emitAll(checkMentions(it)) },
        action.only<ComposeAction.CheckUrl>(::CheckUrlFilter)
            .map { it.messageEid to firstUrl(it.text) }
            .distinctUntilChanged()
            .transformLatest { (messageEid, url) -> if (url != null) emitAll(loadUrlMeta(messageEid, url)) else emit(ComposeResult.UrlMetaFinished) },
        action.only<ComposeAction.ClearSuggestions>(::ClearSuggestionsFilter).map { ComposeResult.ClearSuggestions },
        action.only<ComposeAction.DiscardChanges>(::DiscardChangesFilter).flatMapMerge { discard(it) },
        action.only<ComposeAction.UpdateRecipient>(::UpdateRecipientFilter).transformLatest { emitAll(updateRecipient(it)) },
        action.filterIsInstance<ComposeAction.UploadFile>().flatMapMerge { uploadFile(it) },
        action.filterIsInstance<ComposeAction.DeleteAttachment>().flatMapMerge { deleteAttachment(it) },
        action.filterIsInstance<ComposeAction.SendMessage>().flatMapMerge { send(it) },
    )

    /**
     * A draft without recipients gets the one it was opened for, so a new comment goes to its
     * parent and a new update to its feed.
     */
    private fun loadData(action: ComposeAction.LoadData): Flow<ComposeResult> =
        composeRepository.getInitializedMessageByEidFlow(
            action.messageEid,
            action.messageType,
            action.recipientEid,
            action.otherUserEid,
            action.parentCommentEid
        ).onEach {
            // Runs on every emission of the draft, which releases any bodyChanged waiting for this
            // eid; a LoadData for another draft replaces the value, and texts for the old draft
            // then wait again.
            loadedDraftEid.value = action.messageEid
            if (it.recipients.isEmpty()) {
                composeRepository.saveRecipient(action.messageEid, RecipientModel(action.recipientEid, action.recipientType))
            }
        }.map<_, ComposeResult> { ComposeResult.MessageLoaded(it, action.isMarkdown) }
            .catch { emit(ComposeResult.ShowUIChanged(false)) }
            .flowOn(dispatcher)

    /**
     * Runs in the order typed, so the stored body is always the latest text. A text typed before its
     * draft is stored waits for it (the repository ignores a body for a draft it does not hold); a
     * newer text replaces a waiting one.
     */
    private suspend fun bodyChanged(action: ComposeAction.BodyChanged) {
        // Returns at once when this draft is already the loaded one; otherwise it suspends until
        // loadData stores it, and it stays suspended if that never happens.
        loadedDraftEid.first { it == action.messageEid }
        updateComposeMessageBodyUseCase.execute(action.messageEid, action.text, action.isMarkdown)
    }

    /**
     * Offers users while the word before the cursor starts with @; the typed "@query" is what a
     * pick replaces.
     */
    private fun checkMentions(action: ComposeAction.CheckMentions): Flow<ComposeResult> {
        // The cursor after the edit, clamped to the text. Example: text "hi @an", start 5, count 1
        // gives end 6; mentionStart finds the @ at 3, the keyword is "an", and SuggestionsLoaded
        // carries 3 and 6 as the range a pick replaces.
        val end = minOf(action.start + action.count, action.text.length)
        // No @ in the word before the cursor means there is nothing to suggest, so the list is
        // cleared without a network call.
        val start = mentionStart(action.text, end) ?: return flow { emit(ComposeResult.ClearSuggestions) }
        val keyword = action.text.subSequence(start + 1, end).toString()
        return getUsersUseCase.execute(BaseUsersUseCase.Params.Network(action.networkEid, keyword))
            .map<_, ComposeResult> { ComposeResult.SuggestionsLoaded(it, start, end) }
            .catch { emit(ComposeResult.ClearSuggestions) }
            .flowOn(dispatcher)
    }

    /**
     * Scans back from the character before end and stops at whitespace or at the start of the
     * text, returning the nearest @. The @ need not open the word: "mail@x" with end 6 gives 4.
     * With end 0 the scan starts at -1 and returns null.
     */
    private fun mentionStart(text: CharSequence, end: Int): Int? {
        var index = end - 1
        while (index >= 0 && !text[index].isWhitespace()) {
            if (text[index] == '@') return index
            index--
        }
        return null
    }

    /**
     * Only the first match of the platform's web URL pattern counts; null when the text has none.
     */
    private fun firstUrl(text: CharSequence): String? =
        Patterns.WEB_URL.matcher(text).let { if (it.find()) it.group() else null }

    private fun loadUrlMeta(messageEid: String, url: String): Flow<ComposeResult> = flow {
        // Loading starts before the fetch, and UrlMetaFinished follows it even when the fetch
        // fails, because the error is caught and dropped. A newer link cancels this flow before it
        // can emit UrlMetaFinished.
        emit(ComposeResult.UrlMetaLoadingStarted(true))
        loadMetaUrlUseCase.execute(url)
            .catch { }
            .collect { composeRepository.addUrlMeta(messageEid, it) }
        emit(ComposeResult.UrlMetaFinished)
    }

    /**
     * Deletes the draft and emits no result.
     */
    private fun discard(action: ComposeAction.DiscardChanges): Flow<ComposeResult> = flow {
        composeRepository.deleteMessage(action.messageEid)
    }

    private fun updateRecipient(action: ComposeAction.UpdateRecipient): Flow<ComposeResult> = flow<ComposeResult> {
        // The recipient is stored only once the draft exists.
        composeRepository.getMessageByEidFlow(action.messageEid).first()
        loadRecipientUseCase.executeCo(action.networkEid, action.recipientEid, MessageModel.Type.UPDATE).collect {
            // A type that does not parse to a known one is stored as GROUP.
            val type = RecipientModel.Type.fromString(it.type).takeIf { type -> type != RecipientModel.Type.UNKNOWN }
                ?: RecipientModel.Type.GROUP
            // Uses the default emblem when the recipient has no emblem thumbnail. Any failure here
            // is dropped by the catch, and this flow never emits a result.
            composeRepository.saveRecipient(
                action.messageEid,
                RecipientModel(it.eid, type, it.name, thumbnailUrl = it.emblemThumbnailUrl.ifEmpty { it.defaultEmblemThumbnailUrl })
            )
        }
    }.catch { }.flowOn(dispatcher)

    /**
     * Watches the started upload and reports it once if it fails; a failed upload is cancelled so
     * it leaves the draft. The start flow gives the upload's id only once it succeeded, so the
     * draft's uploads are watched for this file.
     */
    private fun uploadFile(action: ComposeAction.UploadFile): Flow<ComposeResult> =
        merge(
            startUploadUseCase.execute(action.uri, action.networkEid, action.messageEid, action.uploadType).catch { }.transform<Long, UploadModel?> { emit(null) },
            uploadRepository.getUploadByMessageIdFlow(action.messageEid)
                .transform { uploads -> uploads.find { it.uri == action.uri && it.state is UploadModel.State.Failed }?.let { emit(it) } },
        )
            .take(1)
            .filterNotNull()
            .onEach { cancelUploadUseCase.execute(it.id) }
            .map<_, ComposeResult> { ComposeResult.UploadFailed(it) }
            .catch { }
            .flowOn(dispatcher)

    private fun deleteAttachment(action: ComposeAction.DeleteAttachment): Flow<ComposeResult> = flow {
        // An upload that is still new is cancelled by its numeric id; an attachment already on the
        // draft is removed from it instead. No result is emitted either way.
        if (action.attachment.isNewUpload) {
            cancelUploadUseCase.execute(action.attachment.id.toLong())
        } else {
            composeRepository.deleteAttachment(action.messageEid, action.attachment.id)
        }
    }

    /**
     * SendStarted always comes first. Any failure after it, including one while storing the body,
     * ends the flow with SendFailed instead of SendFinished.
     */
    private fun send(action: ComposeAction.SendMessage): Flow<ComposeResult> = flow {
        emit(ComposeResult.SendStarted)
        // Stores the final text directly, without waiting on loadedDraftEid, so the message is
        // sent with the text the field holds even if a bodyChanged is still waiting or was
        // cancelled.
        updateComposeMessageBodyUseCase.execute(action.messageEid, action.text, action.isMarkdown)
        sendMessageUseCase.execute(action.networkEid, action.messageEid, action.isEdit, action.isMarkdown).collect {
            // A non-null value from the send use case is passed on as the conversation's eid.
            if (it != null) emit(ComposeResult.ReceivedRealConversationEid(it))
        }
        emit(ComposeResult.SendFinished)
    }.catch { emit(ComposeResult.SendFailed(it)) }.flowOn(dispatcher)

    /**
     * The filter wraps the downstream collector, and the result is cast to Flow<T> without a
     * check, so the filter passed in must let through only actions of type T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Flow<ComposeAction>.only(filter: (FlowCollector<Any?>) -> FlowCollector<Any?>): Flow<T> =
        flow<Any?> { collect(filter(this)) } as Flow<T>
}
