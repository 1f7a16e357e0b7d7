/*
 * Defines the closed set of outcomes the poll composer can report. Each outcome is either a
 * singleton signal or a data class carrying its payload, such as a recipient, answers, a posted
 * poll id or a saved poll. Being sealed, a when over it can cover every case without an else
 * branch.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.AnswerModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.storage.repository.poll.ComposePollModel

sealed class ComposeResult {
    data class DefaultRecipient(val recipient: RecipientGroupModel?) : ComposeResult()
    data class Recipient(val recipientName: String?) : ComposeResult()
    /**
     * allowAddNewLine defaults to true, so building this with only answers permits adding another
     * answer line.
     */
    data class LoadAnswersSucceed(val answers: List<AnswerModel>, val allowAddNewLine: Boolean = true) : ComposeResult()
    object InitRecipientSucceed : ComposeResult()
    object InitRecipientFailed : ComposeResult()
    object LoadRecipientFailed : ComposeResult()
    data class AddAnswerSucceed(val allowAddNewLine: Boolean) : ComposeResult()
    data class RemoveAnswersSucceed(val answers: List<AnswerModel>) : ComposeResult()
    object AddAnswerFailed : ComposeResult()
    object RemoveRecipientSucceed : ComposeResult()
    object SaveAnswerSucceed : ComposeResult()
    data class PostPollSucceed(val pollEid: String) : ComposeResult()
    /**
     * Carries the ValidationFailMotive naming which check failed.
     */
    data class PollValidationFailed(val motive: ValidationFailMotive) : ComposeResult()
    object PostPollFailed : ComposeResult()
    object ConfirmDiscardChanges : ComposeResult()
    object CloseComposer : ComposeResult()
    data class SavePollChangesSucceed(val poll: ComposePollModel) : ComposeResult()
    object PostPollStarted : ComposeResult()
    data class LoadPollSucceed(
        val title: String?,
        val body: String?,
        val recipientEid: String?
    ) : ComposeResult()
}
