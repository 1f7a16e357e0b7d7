/*
 * Adapts a collector of group lists to receive maps keyed by parent eid, forwarding only the list
 * stored under one parent.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.FlowCollector

internal class GroupsFlowMapCollector(
    private val collector: FlowCollector<List<RecipientGroupModel>>,
    private val parentGroupEid: String
) : FlowCollector<Map<String, List<RecipientGroupModel>>> {
    override suspend fun emit(value: Map<String, List<RecipientGroupModel>>) {
        // A parent with no entry yields an empty list, so downstream still gets one emission per
        // map.
        val subgroupList = value[parentGroupEid] ?: emptyList()
        collector.emit(subgroupList)
    }
}
