/*
 * Needs no interactor: for each InitData action it emits exactly one
 * ActivateAccountResult.OnInitData carrying the action's accountDataModel.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure7() :
    suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.InitData) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        data: ActivateAccountAction.InitData,
    ) {
        // Because flowOf holds a single element, emitAll emits once and then returns.
        collector.emitAll(flowOf(ActivateAccountResult.OnInitData(data.accountDataModel)))
    }
}
