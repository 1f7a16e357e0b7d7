/*
 * Emits every value of the interactor's subscribeToThread flow for a LoadData action into the
 * given collector; invoke returns only after that flow finishes.
 */
package com.vallelix.feature.threads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Sub-flow invocations as transform helpers

class SubscribeToThreadTransform(private val interactor: ThreadInteractor) {
  suspend operator fun invoke(collector: FlowCollector<Any?>, action: CommentThreadAction.LoadData) {
    collector.emitAll(interactor.subscribeToThread(action))
  }
}
