/*
 * Forwards every value of the flow the interactor builds from a LoadGroups action into the given
 * collector, suspending until that flow completes or is cancelled.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActionProcessorFlatMapLatest3(private val interactor: GroupSelectionForPeopleFilterInteractor) {
  suspend operator fun invoke(collector: FlowCollector<Any>, loadGroups: GroupSelectionAction.LoadGroups): Unit = collector.emitAll(interactor.loadGroups(loadGroups))
}
