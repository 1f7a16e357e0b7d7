/*
 * Forwards the interactor's filter-group results for the given action into the caller's collector,
 * in order, and suspends until that inner flow completes.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: PeopleListInteractor
) : suspend (FlowCollector<PeopleListResult>, PeopleListAction.LoadFilterGroup) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        action: PeopleListAction.LoadFilterGroup
    ) {
        collector.emitAll(interactor.loadFilterGroup(action))
    }
}
