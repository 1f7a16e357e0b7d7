/*
 * Turns a stream of event actions into a stream of results by routing each action subtype to its
 * own use case. actionProcessor splits the incoming flow by subtype. Each handler calls one use
 * case, retypes its output as Result and drops errors. Changing a response also calls the message
 * use case for the event as each result arrives.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.CancelEventUseCaseRx
import com.vallelix.usecase.ChangeEventResponseUseCaseRx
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
import com.vallelix.extensions.toTypedFlow

class EventActionsInteractorDelegateCo(
    private val cancelEventUseCaseRx: CancelEventUseCaseRx,
    private val reinstateEventUseCaseRx: ReinstateEventUseCaseRx,
    private val changeEventResponseUseCaseRx: ChangeEventResponseUseCaseRx,
    private val loadMessageUseCase: LoadMessageUseCase
) : CoInteractorDelegate<EventAction, Result> {

    /**
     * The empty catch swallows errors, so a failed cancel ends this inner flow without emitting
     * anything, and the merged result stream keeps running.
     */
    fun cancelEvent(event: EventAction.CancelEvent): Flow<Result> =
        cancelEventUseCaseRx
            .executeCo(event.networkEid, event.eventEid)
            .toTypedFlow<Result>()
            .catch { }

    fun reinstateEvent(event: EventAction.ReinstateEvent): Flow<Result> =
        reinstateEventUseCaseRx
            .executeCo(event.networkEid, event.eventEid)
            .toTypedFlow<Result>()
            .catch { }

    /**
     * The use case's emissions pass through unchanged; onEach only adds one side call per emission
     * before retyping.
     */
    fun changeEventStatus(status: EventAction.ChangeEventStatus): Flow<Result> =
        changeEventResponseUseCaseRx.executeCo(status.networkEid, status.eventEid, status.status)
            .onEach {
                // Reload the event so its cached state reflects the new response
                loadMessageUseCase.executeCo(status.networkEid, status.eventEid, MessageModel.Type.EVENT)
            }
            .toTypedFlow<Result>()
            .catch { }

    override fun actionProcessor(action: Flow<EventAction>): Flow<Result> {
        // Each subtype has its own flatMapLatest, so a new cancel replaces an unfinished cancel,
        // while a cancel and a status change can run at the same time.
        return merge(
            action.filterIsInstance<EventAction.CancelEvent>().flatMapLatest { cancelEvent(it) },
            action.filterIsInstance<EventAction.ChangeEventStatus>().flatMapLatest { changeEventStatus(it) },
            action.filterIsInstance<EventAction.ReinstateEvent>().flatMapLatest { reinstateEvent(it) }
        )
    }
}
