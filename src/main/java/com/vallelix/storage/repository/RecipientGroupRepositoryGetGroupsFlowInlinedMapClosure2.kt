/*
 * Presents a flow of subgroup maps as a flow of one parent's subgroups: each collect subscribes to
 * the source map flow through a GroupsFlowMapCollector, so every map the source emits becomes
 * exactly one list emission.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecipientGroupRepositoryGetGroupsFlowInlinedMapClosure2(
    private val flow: Flow<Map<String, List<RecipientGroupModel>>>,
    private val parentGroupEid: String
) : Flow<List<RecipientGroupModel>> {
    override suspend fun collect(collector: FlowCollector<List<RecipientGroupModel>>) {
        flow.collect(
            GroupsFlowMapCollector(
                collector = collector,
                parentGroupEid = parentGroupEid
            )
        )
    }
}
