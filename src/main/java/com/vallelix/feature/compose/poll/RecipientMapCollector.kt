package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.storage.repository.poll.ComposePollModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that saves the selected recipient group on the poll and emits
 * [ComposeResult.Recipient] with the group's name.
 *
 * @property collector Downstream collector
 * @property interactor Repository access
 * @property poll Poll to update
 */
internal class RecipientMapCollector(
    private val collector: FlowCollector<ComposeResult.Recipient>,
    private val interactor: ComposePollInteractor,
    private val poll: ComposePollModel
) : FlowCollector<RecipientGroupModel?> {
    override suspend fun emit(selectableRecipientGroup: RecipientGroupModel?) {
        // The group is saved even when null, which clears the poll's recipient before the emit
        // below.
        interactor.composePollRepository.save(
            poll.eid,
            poll.copy(
                recipient = selectableRecipientGroup
            )
        )

        // A null group is emitted with a null name, which the screen shows as no recipient.
        collector.emit(
            ComposeResult.Recipient(recipientName = selectableRecipientGroup?.name)
        )
    }
}
