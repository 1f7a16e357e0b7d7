/*
 * Wraps an upstream flow so that each collection passes its values through
 * ActionProcessorFilterIsInstance3Collector before they reach the downstream collector.
 */
package com.vallelix.feature.groupselection.peoplefilter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance3(private val upstream: Flow<Any>) : Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    upstream.collect(ActionProcessorFilterIsInstance3Collector(collector))
  }
}
