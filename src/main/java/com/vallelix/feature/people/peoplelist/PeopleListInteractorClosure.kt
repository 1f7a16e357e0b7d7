/*
 * Presents a GroupModel flow as a flow of DefaultRecipientSuccessful results, and each collect
 * call subscribes to the source flow once through a new DefaultRecipientCollector.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.domain.GroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wraps every loaded recipient group into a DefaultRecipientSuccessful result.
class PeopleListInteractorClosure(
    private val flow: Flow<GroupModel>,
) : Flow<PeopleListResult.DefaultRecipientSuccessful> {
    override suspend fun collect(collector: FlowCollector<PeopleListResult.DefaultRecipientSuccessful>) {
        this.flow.collect(DefaultRecipientCollector(collector))
    }
}
