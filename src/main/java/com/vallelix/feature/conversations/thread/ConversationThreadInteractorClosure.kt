/*
 * Acts as a suspending function that ignores its second argument and emits the stored networkEid
 * as a single value to the given collector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ConversationThreadInteractorClosure(
    private val networkEid: String,
) : suspend (FlowCollector<String>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String>, unit: Any?) {
        // The result is one emission of networkEid, as flowOf holds exactly one element.
        collector.emitAll(flowOf(networkEid))
    }
}
