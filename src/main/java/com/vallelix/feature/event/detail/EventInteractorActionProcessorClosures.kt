/*
 * Flow classes and suspend-function classes that make up EventInteractor's action processing. Each
 * FilterIsInstance class collects the upstream action flow through its own collector class and
 * hands that collector the downstream one. Each FlatMapLatest class takes one action and emits
 * into the branch's collector every result of the matching flow. Both LoadData branches share an
 * input type: one feeds loadData and the other feeds subscribeToData. The last three feed message,
 * HTML body and event actions to the interactor's delegates.
 */
@file:Suppress("UNCHECKED_CAST")

package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.delegates.event.EventAction
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyAction
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf

// The filterIsInstance and flatMapLatest bodies of EventInteractor.actionProcessor, one pair per branch.

internal class EventInteractorActionProcessorInlinedFilterIsInstanceClosure(private val upstream: Flow<Action>) :
    Flow<EventItemAction.LoadData> {
    /**
     * The downstream collector is widened to FlowCollector<Any?> so that it fits the collector
     * class; which actions reach it is decided there.
     */
    override suspend fun collect(collector: FlowCollector<EventItemAction.LoadData>) =
        upstream.collect(ActionProcessorFilterIsInstance1Collector(collector as FlowCollector<Any?>))
}

/**
 * Same upstream and the same LoadData type as the first class, but collected through a second
 * collector class, so each load reaches a separate branch.
 */
internal class EventInteractorActionProcessorInlinedFilterIsInstanceClosure2(private val upstream: Flow<Action>) :
    Flow<EventItemAction.LoadData> {
    override suspend fun collect(collector: FlowCollector<EventItemAction.LoadData>) =
        upstream.collect(ActionProcessorFilterIsInstance2Collector(collector as FlowCollector<Any?>))
}

internal class EventInteractorActionProcessorInlinedFilterIsInstanceClosure3(private val upstream: Flow<Action>) :
    Flow<MessageDetailAction> {
    override suspend fun collect(collector: FlowCollector<MessageDetailAction>) =
        upstream.collect(ActionProcessorFilterIsInstance3Collector(collector as FlowCollector<Any?>))
}

internal class EventInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val upstream: Flow<Action>) :
    Flow<HtmlBodyAction> {
    override suspend fun collect(collector: FlowCollector<HtmlBodyAction>) =
        upstream.collect(ActionProcessorFilterIsInstance4Collector(collector as FlowCollector<Any?>))
}

internal class EventInteractorActionProcessorInlinedFilterIsInstanceClosure5(private val upstream: Flow<Action>) :
    Flow<EventAction> {
    override suspend fun collect(collector: FlowCollector<EventAction>) =
        upstream.collect(ActionProcessorFilterIsInstance5Collector(collector as FlowCollector<Any?>))
}

internal class EventInteractorActionProcessorInlinedFlatMapLatestClosure(private val interactor: EventInteractor) :
    suspend (FlowCollector<Result>, EventItemAction.LoadData) -> Unit {
    /**
     * emitAll forwards every result of loadData for this action and returns only when that flow
     * completes.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, value: EventItemAction.LoadData) =
        collector.emitAll(interactor.loadData(value))
}

internal class EventInteractorActionProcessorInlinedFlatMapLatestClosure2(private val interactor: EventInteractor) :
    suspend (FlowCollector<Result>, EventItemAction.LoadData) -> Unit {
    /**
     * Same LoadData as the previous class, but it forwards the results of subscribeToData.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, value: EventItemAction.LoadData) =
        collector.emitAll(interactor.subscribeToData(value))
}

// The delegates take the triggering action as a one-item stream of their own actions.
internal class EventInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: EventInteractor,
    private val action: Flow<Action>,
) : suspend (FlowCollector<Result>, MessageDetailAction) -> Unit {
    /**
     * A new processor flow is built for each action, so each call handles exactly one action, and
     * whatever the delegate emits for it goes straight to the branch's collector. The action field
     * is not read here.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, value: MessageDetailAction) =
        collector.emitAll(interactor.messageActionsInteractorDelegate.actionProcessor(flowOf(value)))
}

internal class EventInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: EventInteractor,
    private val action: Flow<Action>,
) : suspend (FlowCollector<Result>, HtmlBodyAction) -> Unit {
    /**
     * Same as the message actions class, for the HTML body delegate.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, value: HtmlBodyAction) =
        collector.emitAll(interactor.htmlBodyInteractorDelegate.actionProcessor(flowOf(value)))
}

internal class EventInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: EventInteractor,
    private val action: Flow<Action>,
) : suspend (FlowCollector<Result>, EventAction) -> Unit {
    /**
     * Same as the message actions class, for the event delegate.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, value: EventAction) =
        collector.emitAll(interactor.eventActionsInteractorDelegate.actionProcessor(flowOf(value)))
}

// Marking the event read is a side matter: its failure is dropped so the loaded event still shows.
internal class EventInteractorLoadDataClosure1x1 : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    /**
     * Emits nothing in place of the error, so the flow just completes.
     */
    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable) = Unit
}
