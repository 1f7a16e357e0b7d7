/*
 * Forwards only LoadData actions to a collector of Any; every other value is dropped without
 * error.
 */
package com.vallelix.viewmodel.update

import kotlinx.coroutines.flow.FlowCollector

internal class LoadDataFilter2(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is UpdateAction.LoadData) collector.emit(value)
    }
}
