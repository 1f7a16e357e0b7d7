package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.storage.repository.poll.ComposePollModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that uses the first value of each pair as the poll's default recipient.
 *
 * If a recipient group is present it is saved on the poll and
 * [ComposeResult.DefaultRecipient] is emitted; otherwise
 * [ComposeResult.LoadRecipientFailed] is emitted.
 *
 * @property collector Downstream collector
 * @property interactor Repository access
 * @property poll Poll to update
 */
internal class DefaultRecipientMapCollector(
    private val collector: FlowCollector<ComposeResult>,
    private val interactor: ComposePollInteractor,
    private val poll: ComposePollModel
) : FlowCollector<Pair<RecipientGroupModel?, *>> {
    override suspend fun emit(pair: Pair<RecipientGroupModel?, *>) {
        // Only the first element of the pair is used; the second is ignored whatever its type.
        val selectableRecipientGroup = pair.first

        // A null group emits LoadRecipientFailed and leaves the stored poll unchanged.
        val result = if (selectableRecipientGroup != null) {
            interactor.composePollRepository.save(
                poll.eid,
                poll.copy(
                    recipient = selectableRecipientGroup
                )
            )
            ComposeResult.DefaultRecipient(selectableRecipientGroup)
        } else {
            ComposeResult.LoadRecipientFailed
        }

        collector.emit(result)
    }
}
