/*
 * Forwards only CommentThreadAction.LoadData values downstream; every other value, null included,
 * is silently dropped.
 */
package com.vallelix.feature.threads

import kotlinx.coroutines.flow.FlowCollector

class LoadDataFilter2Collector(private val downstream: FlowCollector<Any?>, ) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is CommentThreadAction.LoadData) downstream.emit(value)
    }
}
