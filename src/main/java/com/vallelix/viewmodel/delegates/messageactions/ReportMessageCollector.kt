/*
 * Lets only ReportMessage actions through from an untyped flow to the wrapped collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class ReportMessageCollector(private val collector: FlowCollector<MessageDetailAction>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A ReportUser action fails this check and is dropped.
        if (value is MessageDetailAction.ReportMessage) {
            collector.emit(value)
        }
    }
}
