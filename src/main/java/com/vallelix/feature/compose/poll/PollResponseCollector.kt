/*
 * Casts each emitted value to NetworkResponse and copies its comment and reaction flags into the
 * given ComposePollModel. It saves that copy under the poll id, then reports LoadPollSucceed.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.repository.poll.ComposePollModel
import kotlinx.coroutines.flow.FlowCollector

class PollResponseCollector(
    private val collector: FlowCollector<ComposeResult.LoadPollSucceed>,
    private val interactor: ComposePollInteractor,
    private val action: ComposeAction.LoadPoll,
    private val pollModel: ComposePollModel
) : FlowCollector<Any?> {
    /**
     * A value of any other type makes the cast throw ClassCastException. A null flag in the
     * response is stored as false.
     */
    override suspend fun emit(value: Any?) {
        (value as NetworkResponse).let { networkResponse ->
            interactor.composePollRepository.save(
                action.pollEid,
                pollModel.copy(
                    allowComments = networkResponse.isCommentsAllowed ?: false,
                    allowReactions = networkResponse.isReactionsAllowed ?: false
                )
            )
            // Title, body and recipient come from the model passed in, not from the saved copy. A
            // missing recipient gives a null recipientEid.
            collector.emit(
                ComposeResult.LoadPollSucceed(
                    title = pollModel.title,
                    body = pollModel.body,
                    recipientEid = pollModel.recipient?.eid
                )
            )
        }
    }
}
