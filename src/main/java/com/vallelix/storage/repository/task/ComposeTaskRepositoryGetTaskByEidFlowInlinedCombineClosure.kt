/*
 * Builds a cold flow of ComposeTaskModel by handing the given flows to kotlinx.coroutines'
 * combineInternal. The suppression is needed because that function is internal to the library and
 * cannot be reached otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.vallelix.storage.repository.task

import com.vallelix.module.data.model.domain.ComposeTaskModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class ComposeTaskRepositoryGetTaskByEidFlowInlinedCombineClosure(private val flows: Array<out Flow<Any?>>) :
    Flow<ComposeTaskModel> {
    override suspend fun collect(collector: FlowCollector<ComposeTaskModel>) {
        // Runs only when collect is called. The flows array is both combined and passed into the
        // second helper, so both must see the same array.
        collector.combineInternal(
            flows,
            ComposeTaskRepositoryGetTaskByEidFlowInlinedCombineClosure1x2(flows),
            ComposeTaskRepositoryGetTaskByEidFlowInlinedCombineClosure1x3(),
        )
    }
}
