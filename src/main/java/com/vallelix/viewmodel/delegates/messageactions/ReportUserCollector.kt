/*
 * Passes only ReportUser actions from an untyped flow on to the wrapped collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class ReportUserCollector(private val collector: FlowCollector<MessageDetailAction>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Anything else, null included, is silently dropped.
        if (value is MessageDetailAction.ReportUser) {
            collector.emit(value)
        }
    }
}
