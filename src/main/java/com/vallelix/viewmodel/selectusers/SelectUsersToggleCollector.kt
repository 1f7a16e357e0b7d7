/*
 * Applies a selection toggle for each emitted user. When action.shouldSelect is set, the user is
 * added to a copy of the interactor's selection; otherwise entries are removed through a closure
 * built from toggleSelectionAction. The new set is stored under the interactor lock,
 * selectedIdsTrigger is fired, and after 100 ms the collector emits SelectionAdded or null.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SelectUsersToggleCollector(
    private val collector: FlowCollector<SelectUsersResult?>,
    private val interactor: SelectUsersInteractor,
    private val action: SelectUsersAction.ToggleSelection,
    private val toggleSelectionAction: SelectUsersAction.ToggleSelection
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val userModel = (value as UserModel)
        synchronized(interactor) {
            val currentSelection = LinkedHashSet(interactor.selectedUsers)
            if (action.shouldSelect) {
                currentSelection.add(userModel)
            } else {
                currentSelection.removeAll(SelectUsersInteractorToggleSelectionFlowClosure1x1x1x1(toggleSelectionAction))
            }
            interactor.selectedUsers = currentSelection
        }
        interactor.selectedIdsTrigger.tryEmit(Unit)

        delay(100)
        // A deselect emits null, which filterIsInstance in toggleSelectionFlow drops, so only a
        // select yields a result.
        collector.emit(if (!action.shouldSelect) null else SelectUsersResult.SelectionAdded)
    }
}
