/*
 * Suspend function object that takes a FirstNameChanged action, asks the interactor for its result
 * flow, and relays every result to the given collector.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: ActivateAccountInteractor,
) : suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.FirstNameChanged) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        changed: ActivateAccountAction.FirstNameChanged,
    ) {
        // This returns only once that flow completes.
        collector.emitAll(interactor.firstNameChanged(changed))
    }
}
