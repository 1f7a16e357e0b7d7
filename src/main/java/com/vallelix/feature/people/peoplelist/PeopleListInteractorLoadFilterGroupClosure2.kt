package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector

// Emits a failure of the filter-group load as an error result.
internal class PeopleListInteractorLoadFilterGroupClosure2 :
    suspend (FlowCollector<PeopleListResult>, Throwable) -> Unit {

    /**
     * The failure becomes an ordinary result instead of ending collection with an exception, so
     * the reducer can store it.
     */
    override suspend fun invoke(collector: FlowCollector<PeopleListResult>, e: Throwable) {
        collector.emit(PeopleListResult.Error(e))
    }
}
