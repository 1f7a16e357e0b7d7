/*
 * Forwards only report-user actions to the wrapped collector; every other value, null included, is
 * dropped.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class ReportUserCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is CommentsListAction.ReportUser) {
            collector.emit(value)
        }
    }
}
