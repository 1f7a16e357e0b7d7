/*
 * Builds a cold flow that re-emits each upstream recipient map as one Optional for taskEid. The
 * lookup itself is delegated to ByEidHasRecipientsCollector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasRecipientsModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure5(
    private val transform: Flow<ConcurrentHashMap<String, HasRecipientsModel>>,
    private val taskEid: String,
) :
    Flow<Optional<HasRecipientsModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<HasRecipientsModel>>) {
        // Wrapping the downstream collector ties one upstream map to one downstream Optional, with
        // None when taskEid has no entry.
        transform.collect(ByEidHasRecipientsCollector(collector, taskEid))
    }
}
