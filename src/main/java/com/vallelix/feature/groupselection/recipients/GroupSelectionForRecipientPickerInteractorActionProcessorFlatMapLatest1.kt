/*
 * Turns a GroupSelectionAction.LoadRootScreen action into the interactor's loadRootScreen flow and
 * re-emits every value of that flow into the given collector.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForRecipientPickerInteractorActionProcessorFlatMapLatest1(
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Unchecked cast: any other value, null included, throws ClassCastException.
        val screen = value as GroupSelectionAction.LoadRootScreen
        // Suspends until the interactor's flow completes.
        collector.emitAll(
            interactor.loadRootScreen(
                screen
            )
        )
    }
}
