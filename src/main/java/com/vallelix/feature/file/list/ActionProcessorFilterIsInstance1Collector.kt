/*
 * Forwards only FilesListAction.LoadMore values to the downstream collector and silently drops
 * every other emitted value.
 */
package com.vallelix.feature.file.list

import kotlinx.coroutines.flow.FlowCollector

public class ActionProcessorFilterIsInstance1Collector(
  private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
  override suspend fun emit(`value`: Any?) {
          if (value is FilesListAction.LoadMore) downstream.emit(value)
      }
}
