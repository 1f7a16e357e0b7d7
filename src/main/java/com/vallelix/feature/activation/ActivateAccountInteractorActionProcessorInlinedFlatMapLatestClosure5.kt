/*
 * Turns a TermsChecked action into results by collecting interactor.termCheckedChanged and
 * forwarding each one to the collector as it arrives.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: ActivateAccountInteractor,
) : suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.TermsChecked) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        checked: ActivateAccountAction.TermsChecked,
    ) {
        // The collector is used only for this call, and nothing is stored between invocations.
        collector.emitAll(interactor.termCheckedChanged(checked))
    }
}
