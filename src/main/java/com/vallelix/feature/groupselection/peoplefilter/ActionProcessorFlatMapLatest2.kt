/*
 * Forwards every value of the flow the interactor builds from a SubscribeToRootScreen action into
 * the given collector, suspending until that flow completes or the calling coroutine is cancelled.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActionProcessorFlatMapLatest2(private val interactor: GroupSelectionForPeopleFilterInteractor) {
  suspend operator fun invoke(collector: FlowCollector<Any>, subscribeToRootScreen: GroupSelectionAction.SubscribeToRootScreen): Unit = collector.emitAll(interactor.subscribeToRootScreen(subscribeToRootScreen))
}
