/*
 * Stateless suspend function object that answers every ActivateAccountClicked action with a single
 * ActivateAccountResult.ActivateAccountClicked, without reading the action.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure8() :
    suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.ActivateAccountClicked) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        clicked: ActivateAccountAction.ActivateAccountClicked,
    ) {
        // No arguments reach the result, so each click emits the same object.
        collector.emitAll(flowOf(ActivateAccountResult.ActivateAccountClicked))
    }
}
