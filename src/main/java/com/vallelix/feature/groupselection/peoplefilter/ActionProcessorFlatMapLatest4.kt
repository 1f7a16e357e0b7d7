/*
 * Forwards every value of the flow the interactor builds from a SubscribeToGroups action into the
 * given collector, suspending until that flow completes or the caller is cancelled.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActionProcessorFlatMapLatest4(private val interactor: GroupSelectionForPeopleFilterInteractor) {
  suspend operator fun invoke(collector: FlowCollector<Any>, subscribeToGroups: GroupSelectionAction.SubscribeToGroups): Unit = collector.emitAll(interactor.subscribeToGroups(subscribeToGroups))
}
