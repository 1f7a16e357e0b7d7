/*
 * Chooses the data flow for a load request once feature toggles are known, then relays every
 * message and compose-option pair from that flow to the collector.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class TimelineInteractorClosure5(
    private val hasPermission: Boolean,
    private val interactor: TimelineInteractor,
    private val action: TimelineAction.LoadData,
) : suspend (FlowCollector<Pair<List<Message>, List<ComposeOption>>>, FeatureToggleModel) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Pair<List<Message>, List<ComposeOption>>>,
        featureToggles: FeatureToggleModel,
    ) {
        // With permission, the interactor builds the flow from the load action and toggles; the
        // other branch uses neither the action nor the toggles passed in.
        val flow = if (hasPermission) {
            interactor.dataWithPermission(action, featureToggles)
        } else {
            // combine emits nothing until each of the four sources has emitted at least once, then
            // applies the transform on every later change of any source.
            combine(
                interactor.groupFlow.asSharedFlow(),
                interactor.featureToggleRepository.getCombinedTogglesFlow(),
                interactor.networkRepositoryCo.getActiveNetworkFlow(),
                interactor.pronounsRepository.getPronounsListFlow(null),
                TimelineInteractorSubscribeToDataClosure1x1x1(),
            )
        }
        // emitAll suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
