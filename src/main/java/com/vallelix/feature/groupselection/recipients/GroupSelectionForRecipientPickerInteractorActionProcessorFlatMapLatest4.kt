/*
 * Maps a GroupSelectionAction.SubscribeToGroups action to the interactor's subscribeToGroups flow
 * and forwards every value it produces to the given collector.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForRecipientPickerInteractorActionProcessorFlatMapLatest4(
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Unchecked cast: any other value, null included, throws ClassCastException.
        val groups = value as GroupSelectionAction.SubscribeToGroups
        // Returns only when the interactor's flow completes or fails.
        collector.emitAll(
            interactor.subscribeToGroups(
                groups
            )
        )
    }
}
