/*
 * For each upstream pair, reads the first element as an optional recipient group; when present,
 * converts it to recipients, appends them to the event loaded by the action's eventEid and saves
 * that copy, then emits Unit, otherwise emits null.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.RecipientGroupModel

import kotlinx.coroutines.flow.FlowCollector

class LoadDefaultRecipientCollector(
    private val collector: FlowCollector<Unit?>,
    private val interactor: ComposeEventInteractor,
    private val recipient: ComposeEventActions.LoadDefaultRecipient
) :
    FlowCollector<Pair<RecipientGroupModel?, *>> {
    override suspend fun emit(value: Pair<RecipientGroupModel?, *>) {
        // The second element of the pair is ignored.
        val (group, _) = value
        // Emits null when there is no default group to add
        val result = group?.let {
            val newRecipients = listOf(it.toComposeEventRecipients())
            val model = interactor.composeEventRepository.get(recipient.eventEid)
            // Save runs after get and writes under model.eid, storing the loaded model plus the
            // new recipients.
            interactor.composeEventRepository.save(
                model.eid,
                model.copy(recipients = model.addRecipients(newRecipients))
            )
            Unit
        }
        collector.emit(result)
    }
}
