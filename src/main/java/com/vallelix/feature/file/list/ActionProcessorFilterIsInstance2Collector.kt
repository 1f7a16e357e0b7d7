/*
 * Forwards only FilesListAction.LoadData values to the downstream collector and silently drops
 * every other emitted value.
 */
package com.vallelix.feature.file.list

import kotlinx.coroutines.flow.FlowCollector

public class ActionProcessorFilterIsInstance2Collector(
  private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
  override suspend fun emit(`value`: Any?) {
          if (value is FilesListAction.LoadData) downstream.emit(value)
      }
}
