package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

// Turns a failure of the root screen flow into an error result
internal class GroupSelectionForPeopleFilterInteractorSubscribeToRootScreenClosure2 :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {

    /**
     * Emits the failure as a regular result, so the collector sees an Error value instead of the
     * exception.
     */
    override suspend fun invoke(
        collector: FlowCollector<GroupSelectionResult>,
        error: Throwable
    ) {
        collector.emit(
            GroupSelectionResult.Error(error)
        )
    }
}
