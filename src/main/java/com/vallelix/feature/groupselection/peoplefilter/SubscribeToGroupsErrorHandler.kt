/*
 * Reports a failure of the groups subscription as one Error result, without the LoadingFailed
 * result that the load handlers emit.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeToGroupsErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, e: Throwable) {
        collector.emit(GroupSelectionResult.Error(e))
    }
}
