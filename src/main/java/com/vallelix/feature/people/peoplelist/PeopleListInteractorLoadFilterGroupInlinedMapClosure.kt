/*
 * Exposes an upstream GroupModel flow as a result flow that runs lazily: nothing happens until
 * collect, which subscribes upstream through LoadFilterGroupMapCollector.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every loaded group to a LoadFilterGroupSuccessful result.
class PeopleListInteractorLoadFilterGroupInlinedMapClosure(
    private val upstream: Flow<GroupModel>
) : Flow<PeopleListResult.LoadFilterGroupSuccessful> {

    override suspend fun collect(collector: FlowCollector<PeopleListResult.LoadFilterGroupSuccessful>) {
        // Emissions keep upstream order and count, and upstream exceptions reach this caller
        // because nothing here catches them.
        upstream.collect(LoadFilterGroupMapCollector(collector))
    }
}
