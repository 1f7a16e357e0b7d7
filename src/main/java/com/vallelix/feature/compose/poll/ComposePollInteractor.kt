/*
 * Turns a stream of poll-composer actions into a stream of results, keeping the draft poll in
 * composePollRepository and its answer rows in pollAnswersRepository, both keyed by the poll eid.
 * actionProcessor splits the incoming actions by type and sends each type to its own handler, then
 * merges every handler's results into one output. Handlers read the stored draft, change it, save
 * it back and emit a result. The answer list is padded with trailing empty rows, and answer count,
 * answer length and title length are checked against fixed limits of 25, 30 and 80.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.symbolsCount
import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.poll.AnswersRepository
import com.vallelix.storage.repository.poll.ComposePollRepository
import com.vallelix.storage.repository.poll.PollRepository
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.usecase.CreatePollUseCase
import com.vallelix.usecase.EditPollUseCase
import com.vallelix.usecase.InitRecipientGroupsUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class ComposePollInteractor @Inject constructor(
    private val loadRecipientUseCase: LoadRecipientUseCase,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    internal val pollAnswersRepository: AnswersRepository,
    internal val composePollRepository: ComposePollRepository,
    internal val pollRepository: PollRepository,
    private val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    internal val createPollUseCase: CreatePollUseCase,
    internal val editPollUseCase: EditPollUseCase,
    internal val networkRepositoryCo: NetworkRepositoryCo,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<ComposeAction, ComposeResult> {

    /**
     * Each action type gets its own transformLatest, so a new action cancels only the unfinished
     * work for that same type, while different types run side by side. LoadPoll is routed twice,
     * so a single LoadPoll loads the poll and its answers concurrently.
     */
    override fun actionProcessor(action: Flow<ComposeAction>): Flow<ComposeResult> = merge(
        action.filterIsInstance<ComposeAction.LoadPoll>().transformLatest { emitAll(loadPoll(it)) },
        action.filterIsInstance<ComposeAction.LoadPoll>().transformLatest { emitAll(loadAnswer(it)) },
        action.filterIsInstance<ComposeAction.InitPollAnswers>().transformLatest { emitAll(initPollAnswer(it)) },
        action.filterIsInstance<ComposeAction.InitRecipient>().transformLatest { emitAll(initRecipientGroups(it)) },
        action.filterIsInstance<ComposeAction.LoadDefaultRecipient>().transformLatest { emitAll(loadDefaultRecipient(it)) },
        action.filterIsInstance<ComposeAction.LoadRecipient>().transformLatest { emitAll(loadRecipient(it)) },
        action.filterIsInstance<ComposeAction.RemoveRecipient>().transformLatest { emitAll(removeRecipient(it)) },
        action.filterIsInstance<ComposeAction.AddAnswer>().transformLatest { emitAll(addAnswer(it)) },
        action.filterIsInstance<ComposeAction.RemoveAnswer>().transformLatest { emitAll(removeAnswer(it)) },
        action.filterIsInstance<ComposeAction.SaveAnswerChanges>().transformLatest { emitAll(saveAnswerChanges(it)) },
        action.filterIsInstance<ComposeAction.SavePollChanges>().transformLatest { emitAll(savePollChanges(it)) },
        action.filterIsInstance<ComposeAction.PostPoll>().transformLatest { emitAll(postPoll(it)) },
        action.filterIsInstance<ComposeAction.CloseComposer>().transformLatest { emitAll(closeComposer(it)) },
    )

    /**
     * The action is wrapped in a one-element flow, and the work per action is done by
     * ComposePollInteractorLoadPollInlinedFlatMapLatestClosure, which receives the action and this
     * interactor; it runs on the injected dispatcher.
     */
    internal fun loadPoll(action: ComposeAction.LoadPoll): Flow<ComposeResult> = flowOf(action)
        .transformLatest(ComposePollInteractorLoadPollInlinedFlatMapLatestClosure(action, this))
        .flowOn(dispatcher)

    // A draft with a question, a description or an answer asks before it is discarded.
    internal fun closeComposer(action: ComposeAction.CloseComposer): Flow<ComposeResult> = flow {
        val poll = composePollRepository.get(action.pollEid)
        // Blank titles do not count, so the padded empty rows alone never trigger the discard
        // prompt.
        val hasAnswers = pollAnswersRepository.get(action.pollEid).any { it.title.isNotBlank() }
        // Example: title "", body null, answers ["", " "] gives no changes, so CloseComposer is
        // emitted.
        val hasChanges = poll.title.isNotBlank() || !poll.body.isNullOrBlank() || hasAnswers
        emit(if (hasChanges) ComposeResult.ConfirmDiscardChanges else ComposeResult.CloseComposer)
    }

    internal fun initPollAnswer(action: ComposeAction.InitPollAnswers): Flow<ComposeResult> {
        // Only the first active-network value is used; if that value is null, the flow ends empty
        // and no result is emitted.
        val activeNetwork = networkRepositoryCo.getActiveNetworkFlow()
            .take(1)
            .filterNotNull()
        return ComposePollInteractorInitPollAnswerInlinedMapClosure(activeNetwork, this, action)
    }

    /**
     * Every value from the use case maps to InitRecipientSucceed, and an exception from the use
     * case becomes InitRecipientFailed and ends the flow.
     */
    internal fun initRecipientGroups(action: ComposeAction.InitRecipient): Flow<ComposeResult> =
        initRecipientGroupsUseCase.executeCo(action.networkEid, MessageModel.Type.POLL)
            .map<Any?, ComposeResult> { ComposeResult.InitRecipientSucceed }
            .catch { emit(ComposeResult.InitRecipientFailed) }

    internal fun loadDefaultRecipient(action: ComposeAction.LoadDefaultRecipient): Flow<ComposeResult> = flow {
        val poll = composePollRepository.get(action.pollEid)

        val recipientGroups = loadDefaultRecipientUseCase.executeCo(action.networkEid, MessageModel.Type.POLL)
        // The catch covers only the collection of recipientGroups and the collector; a failure
        // while reading the draft at the start is not turned into LoadRecipientFailed. The
        // collector gets the draft as read once, before collecting starts.
        flow<ComposeResult> { recipientGroups.collect(DefaultRecipientMapCollector(this, this@ComposePollInteractor, poll)) }
            .catch { emit(ComposeResult.LoadRecipientFailed) }
            .let { emitAll(it) }
    }

    internal fun loadRecipient(action: ComposeAction.LoadRecipient): Flow<ComposeResult> = flow {
        val poll = composePollRepository.get(action.pollEid)

        // Same shape as loadDefaultRecipient, but for one chosen recipient eid, and it runs on the
        // dispatcher.
        val recipientGroup = loadRecipientUseCase.executeCo(action.networkEid, action.recipientEid, MessageModel.Type.POLL)
        flow<ComposeResult> { recipientGroup.collect(RecipientMapCollector(this, this@ComposePollInteractor, poll)) }
            .catch { emit(ComposeResult.LoadRecipientFailed) }
            .let { emitAll(it) }
    }.flowOn(dispatcher)

    internal fun saveAnswerChanges(action: ComposeAction.SaveAnswerChanges): Flow<ComposeResult> = flow {
        val answers = pollAnswersRepository.get(action.pollEid).toMutableList()
        // A row added after the stored answers (addAnswer stores none) gets its answer here.
        if (action.position == answers.size) answers.add(AnswerModel(eid = PREFIX_NEW_ANSWER_EID + UUID.randomUUID(), title = ""))
        // A null text is stored as "". A position beyond size+1 changes nothing, yet the list is
        // still saved and success is emitted. Example: three stored rows and position 3 append a
        // NEW_ row and set its title.
        answers.getOrNull(action.position)?.let { answers[action.position] = it.copy(title = action.text.orEmpty()) }
        pollAnswersRepository.save(action.pollEid, answers)
        emit(ComposeResult.SaveAnswerSucceed)
    }.flowOn(dispatcher)

    internal fun savePollChanges(action: ComposeAction.SavePollChanges): Flow<ComposeResult> =
        flow<ComposeResult> { SavePollChangesCollector(this, this@ComposePollInteractor).emit(action) }
            .flowOn(dispatcher)

    internal fun removeRecipient(action: ComposeAction.RemoveRecipient): Flow<ComposeResult> = flow {
        val currentRecipient = composePollRepository.get(action.pollEid)

        // copy keeps every other draft field and clears only the recipient.
        composePollRepository.save(action.pollEid, currentRecipient.copy(recipient = null))

        emit(ComposeResult.RemoveRecipientSucceed)
    }.flowOn(dispatcher)

    internal fun removeAnswer(action: ComposeAction.RemoveAnswer): Flow<ComposeResult> = flow {
        // An index outside the list removes nothing.
        val newAnswers = pollAnswersRepository.get(action.pollEid)
            .filterIndexed { index, _ -> index != action.position }
        // Example: ["A","B",""] with position 0 becomes ["B",""], then is padded to ["B","",""]
        // and saved.
        val answers = getAnswersWithLastEmptyLine(newAnswers)

        pollAnswersRepository.save(action.pollEid, answers)

        emit(ComposeResult.RemoveAnswersSucceed(answers = answers))
    }.flowOn(dispatcher)

    internal fun addAnswer(action: ComposeAction.AddAnswer): Flow<ComposeResult> = flow {
        // Only counts the stored rows and stores nothing itself.
        val numberOfAnswers = pollAnswersRepository.get(action.pollEid).size

        if (numberOfAnswers >= 25) {
            emit(ComposeResult.AddAnswerFailed)
        } else {
            emit(
                ComposeResult.AddAnswerSucceed(
                    allowAddNewLine = numberOfAnswers + 1 < 25,
                ),
            )
        }
    }

    // Pads the list with new empty answers until it has at least three entries and ends with an empty one.
    private fun addLastEmptyAnswer(answers: MutableList<AnswerModel>) {
        // isNotEmpty, not isNotBlank, is used here, so a last title of only spaces still counts as
        // filled and gets an empty row after it. Example: [] becomes three empty rows, and
        // ["A","B","C"] gains one.
        while (answers.isEmpty() || answers.last().title.isNotEmpty() || answers.size < 3) {
            answers.add(AnswerModel(eid = PREFIX_NEW_ANSWER_EID + UUID.randomUUID(), title = ""))
        }
    }

    internal fun loadAnswer(action: ComposeAction.LoadPoll): Flow<ComposeResult> = flow {
        if (action.isEditingPoll) {
            // When the poll model is not found, nothing is emitted.
            pollRepository.getPollModelFromEid(action.pollEid)
                ?.let { PollAnswersCollector(this, this@ComposePollInteractor, action).emit(it) }
        } else {
            val answers = pollAnswersRepository.get(action.pollEid)
            // The flag uses the stored count from before padding. Example: 24 stored rows are
            // padded to 25 and the flag is still true.
            emit(ComposeResult.LoadAnswersSucceed(getAnswersWithLastEmptyLine(answers), answers.size < 25))
        }
    }.flowOn(dispatcher)

    /**
     * PostPollStarted is emitted before the posting closure runs, and exceptions go to the
     * ComposePollInteractorPostPollClosure3 handler.
     */
    internal fun postPoll(action: ComposeAction.PostPoll): Flow<ComposeResult> = flowOf(action)
        .transformLatest(ComposePollInteractorPostPollInlinedFlatMapLatestClosure(this))
        .onStart { emit(ComposeResult.PostPollStarted) }
        .catch(ComposePollInteractorPostPollClosure3())
        .flowOn(dispatcher)

    internal fun getAnswersWithLastEmptyLine(answers: List<AnswerModel>? = null): List<AnswerModel> {
        val tempAnswersMutable: MutableList<AnswerModel> = mutableListOf()

        // A null or empty input gives three empty rows.
        answers?.let { tempAnswersMutable.addAll(it) }
        // At 25 or more rows the list is returned unchanged, with no trailing empty row. Below 25,
        // padding adds at most one row once there are three or more, so it never goes past 25.
        if (tempAnswersMutable.size < 25) {
            addLastEmptyAnswer(tempAnswersMutable)
        }

        return tempAnswersMutable.toList()
    }

    /**
     * Returns null when the draft is valid. The checks run in this order: missing recipient, then
     * missing fields, then character limits; the first failure found is returned.
     */
    internal fun validatePoll(pollEid: String): ComposeResult.PollValidationFailed? {
        val pollDraft = composePollRepository.get(pollEid)

        if (pollDraft.recipient == null) {
            return ComposeResult.PollValidationFailed(ValidationFailMotive.MissingRecipient)
        }

        val pollAnswers = pollAnswersRepository.get(pollEid)

        var someAnswersExceedLimit = false
        var numberOfBlankAnswers = 0
        var numberOfFilledAnswers = 0
        val answers = pollAnswers.mapIndexed { index, answer ->
            val isTitleLimitExceeded = answer.title.symbolsCount() > 30
            someAnswersExceedLimit = isTitleLimitExceeded || someAnswersExceedLimit
            val isTitleEmpty = answer.title.isBlank()
            if (isTitleEmpty) {
                numberOfBlankAnswers++
            } else {
                // Take into account that there may be some intermediate blank answers during validation.
                numberOfFilledAnswers++
            }

            InputAnswerUiModel(
                isLastItem = index == pollAnswers.lastIndex,
                isMissing = numberOfFilledAnswers < 2 && isTitleEmpty && index != pollAnswers.lastIndex,
                isExceeded = isTitleLimitExceeded,
                text = answer.title,
            )
        }

        val numberOfAnswers = pollAnswers.size
        val isPollTitleEmpty = pollDraft.title.isBlank()
        // Filled rows are size minus blank rows, and at least two are needed. Example: ["A","",""]
        // has one filled row, so it fails.
        val missingFieldsFailed = numberOfAnswers - numberOfBlankAnswers < 2 || isPollTitleEmpty
        return if (missingFieldsFailed) {
            ComposeResult.PollValidationFailed(ValidationFailMotive.MissingFields(answers, isPollTitleEmpty))
        } else {
            // The 80-symbol title limit is checked only after the missing-fields check passes, so
            // a missing-fields failure hides limit failures, although its answer models still
            // carry isExceeded.
            val isPollTitleLimitExceeded = pollDraft.title.symbolsCount() > 80
            if (someAnswersExceedLimit || isPollTitleLimitExceeded) {
                ComposeResult.PollValidationFailed(
                    ValidationFailMotive.CharLimitExceeded(answers, isPollTitleLimitExceeded),
                )
            } else {
                // Everything is valid.
                null
            }
        }
    }

    companion object {
        /**
         * Answer rows created here get this prefix followed by a random UUID as their eid.
         */
        const val PREFIX_NEW_ANSWER_EID = "NEW_"
    }
}
