/*
 * Adapts a collector of task types so it can receive task models; the map flow creates one for
 * every collection.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.HasTaskModel

import kotlinx.coroutines.flow.FlowCollector

// Emits the task type of each upstream task model.
class ComposeTaskInteractorChangeTaskToGroupTypeCollector(
    private val collector: FlowCollector<HasTaskModel.Type>
) : FlowCollector<ComposeTaskModel> {

    override suspend fun emit(value: ComposeTaskModel) {
        // Suspends until the downstream collector accepts the type, so slow consumers also hold up
        // the upstream.
        this.collector.emit(value.taskType)
    }
}
