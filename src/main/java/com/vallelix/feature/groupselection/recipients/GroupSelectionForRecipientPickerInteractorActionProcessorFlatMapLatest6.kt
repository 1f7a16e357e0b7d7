/*
 * Maps a GroupSelectionAction.UnselectGroup action to the interactor's unselectGroup flow and
 * forwards every value it produces to the given collector.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForRecipientPickerInteractorActionProcessorFlatMapLatest6(
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Unchecked cast: any other value, null included, throws ClassCastException.
        val group = value as GroupSelectionAction.UnselectGroup
        // Suspends until the interactor's flow completes.
        collector.emitAll(
            interactor.unselectGroup(
                group
            )
        )
    }
}
