/*
 * Wraps one last-name action as a suspend block that emits a single result carrying the entered
 * name.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

internal class ActivateAccountInteractorLastNameChangedClosure(
    private val lastNameAction: ActivateAccountAction.LastNameChanged
) : suspend (FlowCollector<ActivateAccountResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>) {
        // Each invocation emits the same stored name again.
        collector.emit(ActivateAccountResult.LastNameChanged(lastNameAction.lastName))
    }
}
