/*
 * Converts each emitted PollModel into a ComposePollModel and saves it under the action's poll id.
 * It then emits LoadPollSucceed with the poll's title, body and first recipient.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.poll.ComposePollModel
import kotlinx.coroutines.flow.FlowCollector

class PollSaveCollector(
    private val collector: FlowCollector<ComposeResult>,
    private val interactor: ComposePollInteractor,
    private val action: ComposeAction.LoadPoll
) : FlowCollector<Any?> {
    /**
     * The cast throws ClassCastException for any other type. The allow flags are the negated
     * restriction flags, so disabled comments are stored as allowComments false.
     */
    override suspend fun emit(value: Any?) {
        (value as PollModel).let { pollModel ->
            interactor.composePollRepository.save(
                action.pollEid,
                ComposePollModel(
                    eid = pollModel.eid,
                    title = pollModel.title,
                    body = pollModel.body,
                    allowComments = !pollModel.restrictionState.isCommentDisabled,
                    allowReactions = !pollModel.restrictionState.isReactionDisabled
                )
            )
            // An empty recipient list yields a null recipientEid.
            collector.emit(
                ComposeResult.LoadPollSucceed(
                    title = pollModel.title,
                    body = pollModel.body,
                    recipientEid = pollModel.recipients.firstOrNull()?.eid
                )
            )
        }
    }
}
