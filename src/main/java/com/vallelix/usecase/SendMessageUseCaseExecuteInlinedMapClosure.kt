/*
 * Wraps an upstream flow of compose models as a flow of result triples: each collect subscribes to
 * the upstream and passes every model to a SendMessageUseCaseExecuteMap1Collector, which sends it
 * and emits one triple.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.ComposeMessageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SendMessageUseCaseExecuteInlinedMapClosure(

    private val flow: Flow<ComposeMessageModel>,

    private val sendMessageUseCase: SendMessageUseCase, private val isEdit: Boolean, private val isMarkdown: Boolean, private val networkEid: String, private val messageEid: String
) : Flow<Triple<String?, String?, ComposeMessageModel>> {


    override suspend fun collect(collector: FlowCollector<Triple<String?, String?, ComposeMessageModel>>){
        // Each collect builds a new collector with the same flags and ids, then suspends until the
        // upstream finishes.
        flow.collect(SendMessageUseCaseExecuteMap1Collector(collector , sendMessageUseCase , isEdit , isMarkdown , networkEid , messageEid))
    }
}
