/*
 * Wraps one privacy-checkbox action as a suspend block that emits a single result with its checked
 * state.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

internal class ActivateAccountInteractorPrivacyCheckedChangedClosure(
    private val privacyChecked: ActivateAccountAction.PrivacyChecked
) : suspend (FlowCollector<ActivateAccountResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>) {
        // Each invocation emits the same stored flag again.
        collector.emit(ActivateAccountResult.PrivacyChecked(privacyChecked.isChecked))
    }
}
