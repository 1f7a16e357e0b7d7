/*
 * Defines the closed set of actions for composing a poll: loading it, setting or clearing its
 * recipient, editing answers and text, posting and closing. Each action is an immutable data class
 * carrying the ids it needs, so a when over ComposeAction can cover every case.
 */
package com.vallelix.feature.compose.poll

sealed class ComposeAction {
    data class LoadPoll(val pollEid: String, val isEditingPoll: Boolean) : ComposeAction()
    data class InitRecipient(val networkEid: String) : ComposeAction()
    data class LoadDefaultRecipient(val pollEid: String, val networkEid: String) : ComposeAction()
    data class LoadRecipient(val pollEid: String, val networkEid: String, val recipientEid: String) : ComposeAction()
    data class RemoveRecipient(val pollEid: String) : ComposeAction()
    data class InitPollAnswers(val pollEid: String) : ComposeAction()
    data class AddAnswer(val pollEid: String) : ComposeAction()
    /**
     * The position is an answer index that is not range-checked here; SaveAnswerChanges uses the
     * same index.
     */
    data class RemoveAnswer(val pollEid: String, val position: Int) : ComposeAction()
    data class SaveAnswerChanges(val pollEid: String, val position: Int, val text: String?) : ComposeAction()
    data class SavePollChanges(val pollEid: String, val question: String?, val description: String?) : ComposeAction()
    data class PostPoll(val networkEid: String, val pollEid: String, val isEditingPoll: Boolean) : ComposeAction()
    data class CloseComposer(val pollEid: String) : ComposeAction()
}
