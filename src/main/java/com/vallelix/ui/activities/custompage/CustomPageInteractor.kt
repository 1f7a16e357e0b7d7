/*
 * Turns a stream of page actions into a stream of page results by merging two branches: page-load
 * requests handled here, and HTML-body actions handed to the HTML body delegate. A load reads the
 * feature toggles and fetches the page, either by network and page id or through the journeys
 * repository. It then stores the page as a message and builds a PageModel from that message for
 * the PageLoaded result. Any failure in this chain becomes a PageLoadingError.
 */
package com.vallelix.ui.activities.custompage

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.usecase.FetchCustomPageUseCase
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyAction
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class CustomPageInteractor @Inject constructor(
    internal val fetchCustomPageUseCase: FetchCustomPageUseCase,
    internal val htmlBodyInteractorDelegate: HtmlBodyInteractorDelegateCo,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    internal val journeysRepository: JourneysRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    internal val messageRepository: MessageRepository,
) : CoInteractor<Action, Result> {
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        // flatMapLatest cancels the flow of an earlier LoadDynamicPage as soon as a newer one
        // arrives, so only the latest request can still emit results.
        return merge(
            action.filterIsInstance<PageAction.LoadDynamicPage>().flatMapLatest { loadDynamicPage(it) },
            htmlBodyInteractorDelegate.actionProcessor(action.filterIsInstance<HtmlBodyAction>()),
        )
    }

    /**
     * The fetch sits inside map over the toggle flow, so every toggle emission fetches, stores and
     * emits the page again. A missing type or messageType falls back to "page_fake". The fetch,
     * store and conversion run on ioDispatcher. Because catch comes after flowOn, errors from that
     * work are caught and emitted as PageLoadingError, and the load then ends.
     */
    private fun loadDynamicPage(page: PageAction.LoadDynamicPage): Flow<PageResult> =
        featureToggleRepositoryCo.combinedTogglesFlow
            .map<FeatureToggleModel, PageResult> { featureToggle ->
                val customPageResponse = when (val request = page.pageRequest) {
                    is PageRequest.Default -> fetchCustomPageUseCase.execute(
                        page.networkEid,
                        request.pageEid,
                        featureToggle.multipleDynamicPages,
                    )

                    is PageRequest.Journey -> journeysRepository.getJourneyPage(request.journeyEid, request.pageEid)
                }

                // The page is wrapped in a message so it can be stored and converted to a PageModel
                val messageResponse = MessageResponse(
                    eid = customPageResponse.eid,
                    type = customPageResponse.type ?: "page_fake",
                    created = Date(),
                    messageType = customPageResponse.messageType ?: "page_fake",
                    embedded = customPageResponse.embedded,
                )
                // The message is stored before the PageModel is built, and both use the same
                // MessageResponse instance.
                messageRepository.addMessage(messageResponse)
                val pageModel = PageModel.fromLegacyMessage(messageResponse)

                // Body, icon and title come straight from the fetched response, while attachments
                // reach the result only through pageModel.
                PageResult.PageLoaded(
                    body = customPageResponse.body,
                    icon = customPageResponse.icon,
                    title = customPageResponse.title,
                    pageModel = pageModel,
                )
            }
            .flowOn(ioDispatcher)
            .catch { emit(PageResult.PageLoadingError(it)) }
}
