/*
 * Builds a stream of LoadingSucceed results for one message and forwards it to the collector. The
 * action's withTranslation flag picks the message source: the translation use case, or the stored
 * message from the repository with empty values skipped. Either source is combined with feature
 * toggles, the active user, the pronouns list and the active network, so a new result is produced
 * each time any of the five inputs changes, once all five have emitted at least one value.
 */
package com.vallelix.feature.news.detail

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class NewsInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: NewsInteractor,
) : suspend (FlowCollector<Result>, NewsItemAction.LoadDataAndRead) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result>, action: NewsItemAction.LoadDataAndRead) {
        // With translation, the pair's first element is cast to NewsModel and its second,
        // converted to a nullable value, becomes the translation argument.
        val subscribeFlow = if (action.withTranslation) {
            combine(
                interactor.loadMessageTranslationUseCase.execute(action.messageEid),
                interactor.featureToggleRepository.combinedTogglesFlow,
                interactor.userRepository.activeUserFlow.filterSome(),
                interactor.pronounsRepository.getPronounsListFlow(null),
                interactor.networkRepositoryCo.getActiveNetworkFlow(),
            ) { newsWithTranslation, featureToggles, currentUser, allPronouns, activeNetwork ->
                NewsItemResult.LoadingSucceed(
                    newsWithTranslation.first as NewsModel,
                    newsWithTranslation.second.toNullable(),
                    featureToggles,
                    activeNetwork,
                    currentUser.eid,
                    allPronouns,
                )
            }
        } else {
            combine(
                interactor.messageRepository.getMessageByEidFlow(action.messageEid).filterSome(),
                interactor.featureToggleRepository.combinedTogglesFlow,
                interactor.userRepository.activeUserFlow.filterSome(),
                interactor.pronounsRepository.getPronounsListFlow(null),
                interactor.networkRepositoryCo.getActiveNetworkFlow(),
            ) { newsModel, featureToggles, currentUser, allPronouns, activeNetwork ->
                // The translation is left at its default value
                NewsItemResult.LoadingSucceed(
                    newsModel as NewsModel,
                    featureToggle = featureToggles,
                    networkResponse = activeNetwork,
                    activeUserEid = currentUser.eid,
                    pronounsList = allPronouns,
                )
            }
        }
        // emitAll suspends until the combined flow completes, which needs every one of its five
        // sources to complete.
        collector.emitAll(subscribeFlow)
    }
}
