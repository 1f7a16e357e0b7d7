/*
 * Passes the default-recipient action to the interactor and forwards each result of the returned
 * flow to the collector, in order, until that flow completes.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: PeopleListInteractor
) : suspend (FlowCollector<PeopleListResult>, PeopleListAction.GetDefaultRecipient) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        action: PeopleListAction.GetDefaultRecipient
    ) {
        collector.emitAll(interactor.getDefaultRecipient(action))
    }
}
