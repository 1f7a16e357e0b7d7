/*
 * Actions that change one event (reply status, cancel, reinstate), each addressed by a network id
 * and an event id.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.viewmodel.rx.Action

sealed class EventAction : Action {

    class ChangeEventStatus(
        val networkEid: String,
        val eventEid: String,
        val status: HasEventModel.EventResponse
    ) : EventAction()

    class CancelEvent(
        val networkEid: String,
        val eventEid: String
    ) : EventAction()

    class ReinstateEvent(
        val networkEid: String,
        val eventEid: String
    ) : EventAction()
}
