/*
 * Reports a load failure as two results in a fixed order: LoadingFailed, then Error carrying the
 * throwable. The throwable is non-null, so every call carries an actual error.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForRecipientPickerInteractorLoadGroupsClosure2() :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, error: Throwable) {
        collector.emit(GroupSelectionResult.LoadingFailed)
        collector.emit(GroupSelectionResult.Error(error))
    }
}
