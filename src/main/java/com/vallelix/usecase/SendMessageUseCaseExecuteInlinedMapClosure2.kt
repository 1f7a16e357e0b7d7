/*
 * Turns a flow of send-result triples into a flow of nullable conversation ids by handing each
 * triple to a SendMessageUseCaseExecuteMap2Collector, starting only when collected.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.ComposeMessageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SendMessageUseCaseExecuteInlinedMapClosure2(

    private val flow: Flow<Triple<String?, String?, ComposeMessageModel>>,

    private val sendMessageUseCase: SendMessageUseCase
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>){
        flow.collect(SendMessageUseCaseExecuteMap2Collector(collector , sendMessageUseCase))
    }
}
