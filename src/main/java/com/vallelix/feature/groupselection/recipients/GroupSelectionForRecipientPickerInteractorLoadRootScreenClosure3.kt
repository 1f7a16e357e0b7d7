/*
 * Emits LoadingFailed and then an Error carrying the given throwable, so collectors see loading
 * end before they receive the cause.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForRecipientPickerInteractorLoadRootScreenClosure3 :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GroupSelectionResult>, e: Throwable) {
        collector.emit(GroupSelectionResult.LoadingFailed)
        collector.emit(GroupSelectionResult.Error(e))
    }
}
