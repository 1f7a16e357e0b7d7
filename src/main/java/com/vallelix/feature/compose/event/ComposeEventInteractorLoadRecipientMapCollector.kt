/*
 * Turns each received recipient group into a compose recipient, adds it to the captured event and
 * saves that copy under the event's eid before emitting Unit downstream.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorLoadRecipientMapCollector(
    private val collector: FlowCollector<Unit>,
    private val interactor: ComposeEventInteractor,
    private val event: ComposeEventModel,
) : FlowCollector<RecipientGroupModel> {
    override suspend fun emit(value: RecipientGroupModel) {
        val recipients = mutableListOf<ComposeEventRecipientModel>()
        // The list ends up with exactly one entry, the converted group.
        value.toComposeEventRecipients().also { recipient -> recipients.add(recipient) }
        // Every save starts from the event captured at construction, so a later group does not see
        // recipients saved for an earlier one.
        interactor.composeEventRepository.save(
            eventEid = event.eid,
            event = event.copy(
                recipients = event.addRecipients(recipients)
            )
        )
        collector.emit(Unit)
    }
}
