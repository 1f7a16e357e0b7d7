/*
 * Wraps one first-name action as a suspend block that emits a single result carrying the entered
 * name.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

internal class ActivateAccountInteractorFirstNameChangedClosure(
    private val firstNameAction: ActivateAccountAction.FirstNameChanged
) : suspend (FlowCollector<ActivateAccountResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>) {
        // Each invocation emits the same stored name again.
        collector.emit(ActivateAccountResult.FirstNameChanged(firstNameAction.firstName))
    }
}
