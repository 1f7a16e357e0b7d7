/*
 * Adapts a collector of LoadFilterGroupSuccessful results so it can receive raw GroupModel values,
 * wrapping each one before passing it on.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel
import kotlinx.coroutines.flow.FlowCollector

class LoadFilterGroupMapCollector(
    private val collector: FlowCollector<PeopleListResult.LoadFilterGroupSuccessful>
) : FlowCollector<GroupModel> {
    override suspend fun emit(value: GroupModel) {
        collector.emit(PeopleListResult.LoadFilterGroupSuccessful(value))
    }
}
