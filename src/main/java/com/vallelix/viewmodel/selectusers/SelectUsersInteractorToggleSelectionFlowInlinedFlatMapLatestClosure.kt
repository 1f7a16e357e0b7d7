/*
 * Handles one ToggleSelection value by looking up the user with that eid and forwarding the
 * non-null results of SelectUsersInteractorClosure2 to the collector.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.extensions.filterSome
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take

class SelectUsersInteractorToggleSelectionFlowInlinedFlatMapLatestClosure(
    private val interactor: SelectUsersInteractor,
    private val action: SelectUsersAction.ToggleSelection
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The cast throws ClassCastException for any other value, so callers must pass only
        // ToggleSelection values.
        val selection = value as SelectUsersAction.ToggleSelection
        // Only the first available user for the given eid is used
        val userFlow = interactor.usersRepository.getUserByEidFlow(selection.userEid)
            .filterSome()
            .take(1)
        // emitAll suspends until the Closure2 flow completes.
        collector.emitAll(
            SelectUsersInteractorClosure2(userFlow, interactor, action, selection).filterNotNull()
        )
    }
}
