/*
 * Turns a flow of task models into a flow of their task types, and the mapping runs again on each
 * collection.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.HasTaskModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorChangeTaskToGroupInlinedMapClosure(
    private val upstream: Flow<ComposeTaskModel>
) : Flow<HasTaskModel.Type> {

    override suspend fun collect(collector: FlowCollector<HasTaskModel.Type>) {
        // Each collect call collects upstream again; errors and cancellation from upstream pass
        // straight through.
        upstream.collect(ComposeTaskInteractorChangeTaskToGroupTypeCollector(collector))
    }
}
