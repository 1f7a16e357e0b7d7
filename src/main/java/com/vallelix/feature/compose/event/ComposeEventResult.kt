/*
 * Lists the outcomes a compose-event flow can emit as Result values, some carrying data such as
 * recipient users, event ids, a status or a Throwable.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result

/**
 * Sealed, so a when over these subtypes can be exhaustive without an else branch.
 */
sealed class ComposeEventResult : Result {

    /**
     * Outcomes that carry no data are singleton objects, compared by identity.
     */
    object InitRecipientSucceed : ComposeEventResult()
    object InitRecipientFailed : ComposeEventResult()
    data class LoadEventSucceed(val composeEvent: ComposeEventModel) : ComposeEventResult()
    data class InitEventDone(val isEditingEvent: Boolean) : ComposeEventResult()
    data class RecipientUser(val user: List<UserModel>) : ComposeEventResult()
    data class EventCreated(val eventEid: String) : ComposeEventResult()
    data class EventEdited(val eventEid: String) : ComposeEventResult()
    data class OpenDateTimePicker(val eventDateTimeType: EventDateTimeRenderer.EventDateTimeType) :
        ComposeEventResult()

    data class OnUpdateStatus(val status: ComposeEventState.Status) : ComposeEventResult()
    /**
     * Keeps the whole Throwable, not just its message.
     */
    data class Error(val error: Throwable) : ComposeEventResult()
}
