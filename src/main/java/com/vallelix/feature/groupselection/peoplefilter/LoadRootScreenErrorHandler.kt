/*
 * Reports a failed root-screen load by emitting LoadingFailed first and then Error with the cause
 * into the same collector.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class LoadRootScreenErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, e: Throwable) {
        collector.emit(GroupSelectionResult.LoadingFailed)
        collector.emit(GroupSelectionResult.Error(e))
    }
}
