/*
 * Has the shape of a Flow.catch action: the caught Throwable reaches the collector as an Error
 * result instead of propagating.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForRecipientPickerInteractorSubscribeToRootScreenClosure3 :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, t: Throwable) {
        collector.emit(GroupSelectionResult.Error(t))
    }
}
