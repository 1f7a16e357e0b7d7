/*
 * Forwards every value of interactor.loadRootScreen() into the given collector for a
 * LoadRootScreen action, suspending until that flow completes or the calling coroutine is
 * cancelled.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActionProcessorFlatMapLatest1(private val interactor: GroupSelectionForPeopleFilterInteractor) {
  suspend operator fun invoke(collector: FlowCollector<Any>, loadRootScreen: GroupSelectionAction.LoadRootScreen): Unit = collector.emitAll(interactor.loadRootScreen())
}
