/*
 * Turns a flow of EventAction values into Result values by sending each action subtype to its own
 * use case. actionProcessor splits the incoming flow by type and merges the three result streams.
 * Each helper calls one use case with the action's network and event ids, converts the output with
 * toTypedFlow, and drops errors.
 */
package com.vallelix.viewmodel.delegates.event

import javax.inject.Inject

import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.CancelEventUseCase
import com.vallelix.usecase.ChangeEventResponseUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.ReinstateEventUseCaseRx
import com.vallelix.viewmodel.rx.CoInteractorDelegate
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class EventActionsInteractorDelegate @Inject constructor(
    private val cancelEventUseCase: CancelEventUseCase,
    private val reinstateEventUseCaseRx: ReinstateEventUseCaseRx,
    private val changeEventResponseUseCase: ChangeEventResponseUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
) : CoInteractorDelegate<EventAction, Result> {

    override fun actionProcessor(action: Flow<EventAction>): Flow<Result> {
        // Each action type has its own branch, so flatMapLatest only cancels an in-flight call of
        // the same type. A second CancelEvent stops the first cancel's flow, while a
        // ReinstateEvent running at the same time keeps going.
        return merge<Result>(
            action.filterIsInstance<EventAction.CancelEvent>().flatMapLatest<EventAction.CancelEvent, Result> { cancelEvent(it) },
            action.filterIsInstance<EventAction.ChangeEventStatus>().flatMapLatest<EventAction.ChangeEventStatus, Result> {
                changeEventStatus(it)
            },
            action.filterIsInstance<EventAction.ReinstateEvent>().flatMapLatest<EventAction.ReinstateEvent, Result> { reinstateEvent(it) },
        )
    }

    /**
     * The empty catch ends this inner flow quietly on failure, so the exception never reaches
     * merge and cannot end the whole processor. A failed cancel yields no Result.
     */
    private fun cancelEvent(event: EventAction.CancelEvent): Flow<Result> = cancelEventUseCase
        .execute(event.networkEid, event.eventEid)
        .toTypedFlow<Result>()
        .catch { }

    private fun reinstateEvent(event: EventAction.ReinstateEvent): Flow<Result> = reinstateEventUseCaseRx
        .executeCo(event.networkEid, event.eventEid)
        .toTypedFlow<Result>()
        .catch { }

    /**
     * loadMessageUseCase runs once for each item the response use case emits, before that item
     * goes on to toTypedFlow.
     */
    private fun changeEventStatus(status: EventAction.ChangeEventStatus): Flow<Result> = changeEventResponseUseCase
        .executeCo(status.networkEid, status.eventEid, status.status)
        .onEach {
            // Reload the event so the new response is reflected locally
            loadMessageUseCase.executeCo(status.networkEid, status.eventEid, MessageModel.Type.EVENT)
        }
        .toTypedFlow<Result>()
        .catch { }
}
