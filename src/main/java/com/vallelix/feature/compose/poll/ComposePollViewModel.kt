/*
 * Turns composer UI calls into ComposeAction messages that carry the network and poll ids, and
 * hands them to the interactor through postAction. ComposeResult values from the interactor come
 * back through stateReducer, which folds each one into an immutable ComposePollState. Transient
 * events such as answer lists, validation failures and close requests travel as OneShot values, so
 * each is consumed once rather than replayed. initPoll must run before any call that reads
 * networkEid.
 */
package com.vallelix.feature.compose.poll

import androidx.lifecycle.LifecycleObserver
import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.util.UUID
import javax.inject.Inject

class ComposePollViewModel @Inject constructor(interactor: ComposePollInteractor) :
    CoViewModel<ComposeAction, ComposeResult, ComposePollState>(interactor),
    LifecycleObserver {

    companion object {
        const val COMPOSING_POLL_EID = "COMPOSING_POLL_EID"
    }

    /**
     * Set only by initPoll, so initRecipient, loadDefaultRecipient, selectRecipient or postPoll
     * called earlier throw UninitializedPropertyAccessException.
     */
    private lateinit var networkEid: String

    /**
     * Starts as the placeholder prefix followed by a random UUID. It stays that way for a new poll
     * and is replaced when initPoll receives a stored id.
     */
    var pollEid: String = COMPOSING_POLL_EID + UUID.randomUUID()
        private set

    /**
     * With a non-null pollEid, the poll is loaded and the flag tells whether it is an existing
     * poll. An id that itself starts with the placeholder prefix gives false. With null, the
     * generated placeholder id is kept and answers are initialised for it.
     */
    fun initPoll(networkEid: String, pollEid: String?) {
        this.networkEid = networkEid
        if (pollEid != null) {
            this.pollEid = pollEid
            postAction(ComposeAction.LoadPoll(this.pollEid, !isComposingNewPoll()))
        } else {
            postAction(ComposeAction.InitPollAnswers(this.pollEid))
        }
    }

    fun initRecipient() {
        postAction(ComposeAction.InitRecipient(networkEid))
    }

    fun loadDefaultRecipient() {
        postAction(ComposeAction.LoadDefaultRecipient(pollEid, networkEid))
    }

    fun removeRecipient() {
        postAction(ComposeAction.RemoveRecipient(pollEid))
    }

    fun selectRecipient(recipientEid: String) {
        postAction(ComposeAction.LoadRecipient(pollEid, networkEid, recipientEid))
    }

    fun addAnswer() {
        postAction(ComposeAction.AddAnswer(pollEid))
    }

    /**
     * The index is the answer's position in the list, matching the positions produced by
     * mapAnswersModelToUiModel.
     */
    fun removeAnswer(index: Int) {
        postAction(ComposeAction.RemoveAnswer(pollEid, index))
    }

    fun changeAnswer(index: Int, answer: String?) {
        postAction(ComposeAction.SaveAnswerChanges(pollEid, index, answer))
    }

    fun savePollChanges(title: String?, body: String?) {
        postAction(ComposeAction.SavePollChanges(pollEid, title, body))
    }

    fun postPoll() {
        // The trailing flag is true only when editing a poll whose id no longer carries the
        // placeholder prefix.
        postAction(ComposeAction.PostPoll(networkEid, pollEid, !isComposingNewPoll()))
    }

    fun onBackPressed() {
        postAction(ComposeAction.CloseComposer(pollEid))
    }

    // Polls that have not been posted yet still carry the generated placeholder id
    fun isComposingNewPoll() = pollEid.startsWith(COMPOSING_POLL_EID)

    /**
     * The screen starts in loading state with no recipient shown and every one-shot event empty.
     * Results such as DefaultRecipient, LoadPollSucceed or PollValidationFailed later clear
     * isLoading.
     */
    override fun getDefaultState() = ComposePollState(
        isLoading = true,
        isRecipientVisible = false,
        isRecipientGroupsLoaded = false,
        selectRecipient = OneShot.empty(),
        answers = OneShot.empty(),
        addAnswer = OneShot.empty(),
        validationFailed = OneShot.empty(),
        postPollSucceed = OneShot.empty(),
        postPollFailed = OneShot.empty(),
        confirmDiscardChanges = OneShot.empty(),
        closeComposer = OneShot.empty()
    )

    /**
     * Every result returns a copy of the previous state, and results with nothing to show return
     * an unchanged copy. The recipient row is visible only when a non-null name arrives.
     * LoadPollSucceed emits selectRecipient only when the poll has a recipient id.
     */
    override fun stateReducer(): (ComposePollState, ComposeResult) -> ComposePollState = { prevState, result ->
        when (result) {
            is ComposeResult.DefaultRecipient ->
                prevState.copy(
                    isLoading = false,
                    isRecipientVisible = result.recipient?.name != null,
                    recipientName = result.recipient?.name
                )
            is ComposeResult.InitRecipientSucceed -> {
                // Marks the recipient groups as ready. InitRecipientFailed resets the same flag to
                // false.
                prevState.copy(
                    isRecipientGroupsLoaded = true
                )
            }
            is ComposeResult.InitRecipientFailed -> prevState.copy(isRecipientGroupsLoaded = false)
            is ComposeResult.RemoveRecipientSucceed -> prevState.copy(
                isRecipientVisible = false
            )
            is ComposeResult.Recipient ->
                prevState.copy(
                    isLoading = false,
                    isRecipientVisible = result.recipientName != null,
                    recipientName = result.recipientName
                )
            is ComposeResult.LoadRecipientFailed -> prevState.copy()
            is ComposeResult.LoadAnswersSucceed ->
                prevState.copy(answers = OneShot(collectAnswers(result, result.allowAddNewLine)))
            is ComposeResult.RemoveAnswersSucceed ->
                prevState.copy(answers = OneShot(collectAnswers(result)))
            is ComposeResult.AddAnswerSucceed -> prevState.copy(
                addAnswer = OneShot(
                    InputAnswerUiModel(
                        isLastItem = result.allowAddNewLine
                    )
                )
            )
            is ComposeResult.AddAnswerFailed -> prevState.copy()
            is ComposeResult.SaveAnswerSucceed -> prevState.copy()
            is ComposeResult.SavePollChangesSucceed ->
                prevState.copy(
                    question = result.poll.title,
                    description = result.poll.body
                )
            is ComposeResult.CloseComposer -> prevState.copy(closeComposer = OneShot(Unit))
            is ComposeResult.ConfirmDiscardChanges -> prevState.copy(confirmDiscardChanges = OneShot(Unit))
            is ComposeResult.PollValidationFailed ->
                prevState.copy(isLoading = false, validationFailed = OneShot(result.motive))
            is ComposeResult.PostPollStarted -> prevState.copy(isLoading = true)
            is ComposeResult.PostPollSucceed -> prevState.copy(postPollSucceed = OneShot(result.pollEid))
            is ComposeResult.PostPollFailed -> prevState.copy(isLoading = false, postPollFailed = OneShot(Unit))
            is ComposeResult.LoadPollSucceed ->
                prevState.copy(isLoading = false, question = result.title, description = result.body,
                    selectRecipient = result.recipientEid?.let { OneShot(it) } ?: OneShot.empty())
        }
    }

    /**
     * Loaded answers pass on the interactor's allowAddNewLine, so the last row may refuse adding
     * more.
     */
    private fun collectAnswers(
        result: ComposeResult.LoadAnswersSucceed,
        allowAddNewLine: Boolean
    ) = mapAnswersModelToUiModel(result.answers, allowAddNewLine)

    /**
     * After a removal, the last row always allows adding another answer.
     */
    private fun collectAnswers(result: ComposeResult.RemoveAnswersSucceed) = mapAnswersModelToUiModel(result.answers, true)

    /**
     * Only the final answer can be marked last, and only when allowAddNewLine is true. For
     * example, three answers with true give isLastItem false, false, true. An empty list maps to
     * an empty list.
     */
    private fun mapAnswersModelToUiModel(
        answers: List<AnswerModel>,
        allowAddNewLine: Boolean
    ) = answers.mapIndexed { index, answerModel ->
        InputAnswerUiModel(
            isLastItem = index == answers.size - 1 && allowAddNewLine,
            text = answerModel.title
        )
    }
}
