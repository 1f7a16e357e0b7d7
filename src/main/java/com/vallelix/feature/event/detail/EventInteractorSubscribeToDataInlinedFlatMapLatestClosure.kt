/*
 * Turns one load request into a stream of LoadingSucceed results. The emitted action's translation
 * flag picks the source: the translated message, or the raw message looked up by id. Either source
 * is combined with feature toggles, active network and pronouns, and every combined value goes to
 * the collector. combine waits for a first value from each source, then re-emits whenever any of
 * them changes.
 */
package com.vallelix.feature.event.detail

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class EventInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: EventInteractor,
    private val action: EventItemAction.LoadData,
) : suspend (FlowCollector<Result>, EventItemAction.LoadData) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result>, loadData: EventItemAction.LoadData) {
        // The translation choice comes from the emitted value, the message id from the captured action.
        val loadDataFlow = if (loadData.withTranslation) {
            // Each translation value is a pair: first is cast to EventModel, which throws if it is
            // another type, and second holds the optional translation.
            combine(
                interactor.loadMessageTranslationUseCase.execute(action.messageEid),
                interactor.featureToggleRepository.getCombinedTogglesFlow(),
                interactor.networkRepositoryCo.getActiveNetworkFlow(),
                interactor.pronounsRepository.getPronounsListFlow(null),
            ) { message, flags, network, pronouns ->
                EventItemResult.LoadingSucceed(
                    event = message.first as EventModel,
                    translation = message.second.toNullable(),
                    featureToggle = flags,
                    networkResponse = network,
                    pronounsList = pronouns,
                )
            }
        } else {
            // filterSome holds back results until the message exists; no translation is set here.
            combine(
                interactor.messageRepository.getMessageByEidFlow(action.messageEid).filterSome(),
                interactor.featureToggleRepository.getCombinedTogglesFlow(),
                interactor.networkRepositoryCo.getActiveNetworkFlow(),
                interactor.pronounsRepository.getPronounsListFlow(null),
            ) { message, flags, network, pronouns ->
                EventItemResult.LoadingSucceed(
                    event = message as EventModel,
                    featureToggle = flags,
                    networkResponse = network,
                    pronounsList = pronouns,
                )
            }
        }
        // Suspends until the combined flow completes or collection is cancelled.
        collector.emitAll(flow = loadDataFlow)
    }
}
