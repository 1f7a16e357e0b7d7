/*
 * Emits exactly one LoadFilterAllPeople result to whatever collector it is called with, then
 * returns.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector

internal class PeopleListInteractorLoadAllPeopleClosure : suspend (FlowCollector<PeopleListResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PeopleListResult>) {
        collector.emit(PeopleListResult.LoadFilterAllPeople)
    }
}
