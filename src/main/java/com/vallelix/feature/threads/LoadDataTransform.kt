/*
 * Emits every value of the interactor's loadData flow for a LoadData action into the given
 * collector, suspending until that flow finishes.
 */
package com.vallelix.feature.threads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadDataTransform(private val interactor: ThreadInteractor) {
  suspend operator fun invoke(collector: FlowCollector<Any?>, action: CommentThreadAction.LoadData) {
    collector.emitAll(interactor.loadData(action))
  }
}
