/*
 * Handles each SavePollChanges action by reading the stored poll, replacing its title and body,
 * saving it under the same id and emitting the saved model.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.storage.repository.poll.ComposePollModel

import kotlinx.coroutines.flow.FlowCollector

class SavePollChangesCollector(
    private val collector: FlowCollector<ComposeResult>,
    private val interactor: ComposePollInteractor
) :
    FlowCollector<ComposeAction.SavePollChanges> {
    override suspend fun emit(value: ComposeAction.SavePollChanges) {
        val (pollId, updatedText, updatedQuestion) = value

        // A null text becomes an empty title, so the stored title is cleared.
        val updatedPoll: ComposePollModel =
            interactor.composePollRepository.get(pollId).copy(title = updatedText ?: "", body = updatedQuestion)
        interactor.composePollRepository.save(pollId, updatedPoll)

        collector.emit(ComposeResult.SavePollChangesSucceed(updatedPoll))
    }
}
