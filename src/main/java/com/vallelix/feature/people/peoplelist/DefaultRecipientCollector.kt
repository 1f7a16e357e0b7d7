/*
 * Adapts a collector of DefaultRecipientSuccessful results so it can take GroupModel values,
 * wrapping each value and passing it straight on inside the same suspending call.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel
import kotlinx.coroutines.flow.FlowCollector

class DefaultRecipientCollector(
    private val collector: FlowCollector<PeopleListResult.DefaultRecipientSuccessful>,
) : FlowCollector<GroupModel> {
    override suspend fun emit(value: GroupModel) {
        this.collector.emit(
            PeopleListResult.DefaultRecipientSuccessful(
                groupModel = value,
            ),
        )
    }
}
