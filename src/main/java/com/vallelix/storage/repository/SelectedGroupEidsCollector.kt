/*
 * Forwards each emitted set of group eids downstream as a list, in the set's iteration order.
 */
package com.vallelix.storage.repository

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedGroupEidsCollector(
    private val collector: FlowCollector<List<String>>
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        collector.emit(value.toList())
    }
}
