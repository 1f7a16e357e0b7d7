package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every value that is not LoadGroups; nothing else reaches the downstream collector.
 */
class ActionProcessorFilterIsInstance3Collector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    // The value passes through as the same object, so downstream may cast it to LoadGroups.
    if (value is GroupSelectionAction.LoadGroups) collector.emit(value)
  }
}
