/*
 * Turns a failure while loading groups into two results: LoadingFailed first, then Error carrying
 * the throwable, both emitted into the same collector.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class LoadGroupsErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, e: Throwable) {
        collector.emit(GroupSelectionResult.LoadingFailed)
        collector.emit(GroupSelectionResult.Error(e))
    }
}
