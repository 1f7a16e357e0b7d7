/*
 * Handles a load-all-people action by passing on every result of the interactor's loadAllPeople
 * flow to the given collector. The action value itself is never read.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: PeopleListInteractor
) : suspend (FlowCollector<PeopleListResult>, PeopleListAction.LoadAllPeople) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        action: PeopleListAction.LoadAllPeople
    ) {
        collector.emitAll(interactor.loadAllPeople())
    }
}
