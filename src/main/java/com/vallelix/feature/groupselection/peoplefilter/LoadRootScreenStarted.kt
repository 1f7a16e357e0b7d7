/*
 * Marks the start of a root-screen load by emitting a single LoadingStarted result into the
 * collector.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class LoadRootScreenStarted {
    suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>) {
        collector.emit(GroupSelectionResult.LoadingStarted)
    }
}
