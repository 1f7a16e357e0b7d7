/*
 * Forwards only LoadData actions to the typed collector; any other emitted value is dropped
 * without error.
 */
package com.vallelix.viewmodel.update

import kotlinx.coroutines.flow.FlowCollector

internal class LoadDataFilter1(private val collector: FlowCollector<UpdateAction.LoadData>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is UpdateAction.LoadData) collector.emit(value)
    }
}
