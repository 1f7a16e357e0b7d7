/*
 * Wraps an upstream flow so that each collection forwards downstream only the
 * GroupSelectionAction.SubscribeToGroups values that ActionProcessorFilterIsInstance4Collector
 * lets through.
 */
package com.vallelix.feature.groupselection.peoplefilter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance4(private val upstream: Flow<Any>) : Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    upstream.collect(ActionProcessorFilterIsInstance4Collector(collector))
  }
}
