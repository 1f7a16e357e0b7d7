/*
 * Wraps one terms-checkbox action as a suspend block that emits a single result with its checked
 * state.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

internal class ActivateAccountInteractorTermCheckedChangedClosure(
    private val termsConditionCheckAction: ActivateAccountAction.TermsChecked
) : suspend (FlowCollector<ActivateAccountResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>) {
        // The result is named TermsConditionChecked, while the action it reads is TermsChecked.
        collector.emit(ActivateAccountResult.TermsConditionChecked(termsConditionCheckAction.isChecked))
    }
}
