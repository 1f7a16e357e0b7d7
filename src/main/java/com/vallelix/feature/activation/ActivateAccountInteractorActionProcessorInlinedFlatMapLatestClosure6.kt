/*
 * For a PrivacyChecked action, streams interactor.privacyCheckedChanged into the given collector,
 * suspending until that flow ends.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure6(
    private val interactor: ActivateAccountInteractor,
) : suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.PrivacyChecked) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        checked: ActivateAccountAction.PrivacyChecked,
    ) {
        // The interactor is the only state, and each invoke calls it again with the action passed
        // in.
        collector.emitAll(interactor.privacyCheckedChanged(checked))
    }
}
