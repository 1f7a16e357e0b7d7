/*
 * Merges each emitted user list into the interactor's selection by copying the set under a lock on
 * the interactor, then fires selectedIdsTrigger and emits whether tryEmit accepted the signal.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector

class SelectUsersFirstCollector(
    private val collector: FlowCollector<Boolean?>,
    private val interactor: SelectUsersInteractor
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val users = value as List<UserModel>
        // This takes the same lock as SelectUsersToggleCollector, so a merge and a toggle cannot
        // overwrite each other's copy.
        synchronized(interactor) {
            val currentSelection = LinkedHashSet(interactor.selectedUsers)
            currentSelection.addAll(users)
            interactor.selectedUsers = currentSelection
        }
        collector.emit(interactor.selectedIdsTrigger.tryEmit(Unit))
    }
}
