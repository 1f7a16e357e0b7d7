/*
 * Adapts a flow of option lists into result values so it can be merged with the interactor's other
 * result flows.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageOptionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wraps every loaded list of options into a LoadingSucceed result
class MessageOptionsInteractorClosure(
    private val flow: Flow<List<MessageOptionModel>>
) : Flow<MessageOptionResult.LoadingSucceed> {

    override suspend fun collect(collector: FlowCollector<MessageOptionResult.LoadingSucceed>) {
        // Each list is forwarded as soon as it arrives, one result per list.
        flow.collect { list -> collector.emit(MessageOptionResult.LoadingSucceed(list)) }
    }
}
