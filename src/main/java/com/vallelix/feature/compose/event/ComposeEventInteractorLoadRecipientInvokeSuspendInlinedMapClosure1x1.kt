/*
 * Adapts a flow of recipient groups into a Flow<Unit>. Each collection collects the source once,
 * and every group goes through a LoadRecipientMapCollector that saves it and then emits Unit.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorLoadRecipientInvokeSuspendInlinedMapClosure1x1(
    private val flow: Flow<RecipientGroupModel>,
    private val interactor: ComposeEventInteractor,
    private val event: ComposeEventModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(ComposeEventInteractorLoadRecipientMapCollector(collector, interactor, event))
    }
}
