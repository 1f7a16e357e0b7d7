/*
 * Turns a stream of actions into a stream of results by splitting it into five filtered branches,
 * mapping each with transformLatest and merging them back into one output. Loading an event emits
 * start and finish markers around the load use case, then the results of marking the message read.
 * The dependencies are internal fields so that the branch closures, which receive this interactor,
 * can reach them.
 */
package com.vallelix.feature.event.detail

import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.event.usecase.LoadEventUseCase
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.viewmodel.delegates.event.EventActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class EventInteractor @Inject constructor(
    internal val messageRepository: MessageRepository,
    internal val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadEventUseCase,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    internal val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    internal val htmlBodyInteractorDelegate: HtmlBodyInteractorDelegateCo,
    internal val eventActionsInteractorDelegate: EventActionsInteractorDelegate,
    internal val featureToggleRepository: FeatureToggleRepositoryCo,
    internal val networkRepositoryCo: NetworkRepositoryCo,
    internal val pronounsRepository: PronounsRepository
) : CoInteractor<Action, Result> {

    /**
     * Within each branch, a new matching action cancels the work still running for the previous
     * one, and only in that branch. merge runs all five branches at once, so their results can
     * interleave. Branches three to five also receive the raw action flow.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        EventInteractorActionProcessorInlinedFilterIsInstanceClosure(action)
            .transformLatest(EventInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
        EventInteractorActionProcessorInlinedFilterIsInstanceClosure2(action)
            .transformLatest(EventInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
        EventInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
            .transformLatest(EventInteractorActionProcessorInlinedFlatMapLatestClosure3(this, action)),
        EventInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
            .transformLatest(EventInteractorActionProcessorInlinedFlatMapLatestClosure4(this, action)),
        EventInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
            .transformLatest(EventInteractorActionProcessorInlinedFlatMapLatestClosure5(this, action))
    )

    internal fun loadData(data: EventItemAction.LoadData): Flow<Result> = flow {
        emit(EventItemResult.LoadingStarted)
        // Suspends until the event is loaded. If this throws, LoadingFinished is never emitted and
        // the error goes to the outer catch.
        loadMessageUseCase.executeCo(data.networkEid, data.messageEid, data.audienceSize)
        emit(EventItemResult.LoadingFinished)
        // Failures while marking the message read pass through the inner catch first, after
        // LoadingFinished has already been emitted.
        emitAll(markMessageReadUseCase.executeCo(data.networkEid, data.messageEid, MessageModel.Type.EVENT)
            .catch(EventInteractorLoadDataClosure1x1())
            .toTypedFlow())
    }.catch(EventInteractorLoadDataClosure2())

    /**
     * The flow holds a single value, so the closure runs once for data, and its failures go to the
     * trailing catch.
     */
    internal fun subscribeToData(data: EventItemAction.LoadData): Flow<Result> = flowOf(data)
        .distinctUntilChanged()
        .transformLatest(EventInteractorSubscribeToDataInlinedFlatMapLatestClosure(this, data))
        .catch(EventInteractorSubscribeToDataClosure2())
}
