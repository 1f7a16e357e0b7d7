/*
 * Defines the actions for composing or editing an event as one sealed hierarchy of immutable data
 * classes that all implement Action. Most of them carry the eid of the event they change.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

/**
 * Because the class is sealed, an exhaustive when over these actions must handle each subclass.
 */
sealed class ComposeEventActions : Action {
    data class InitEvent(val eventEid: String, val isEditingEvent: Boolean) : ComposeEventActions()
    data class SubscribeToEvent(val eventEid: String) : ComposeEventActions()
    /**
     * userEIds is nullable, so null and an empty list are different values.
     */
    data class LoadUser(val eventEid: String, val userEIds: List<String>?) : ComposeEventActions()
    data class InitRecipient(val networkEid: String) : ComposeEventActions()
    data class LoadDefaultRecipient(val eventEid: String, val networkEid: String) : ComposeEventActions()
    data class LoadRecipient(val eventEid: String, val networkEid: String, val recipientEid: String) : ComposeEventActions()
    data class CreateEvent(val networkEid: String, val eventEid: String) : ComposeEventActions()
    data class EditEvent(val networkEid: String, val eventEid: String) : ComposeEventActions()
    data class RemoveRecipient(val eventEid: String) : ComposeEventActions()
    data class OpenDateTimePicker(val eventDateTimeType: EventDateTimeRenderer.EventDateTimeType) : ComposeEventActions()
    /**
     * The picker's type travels with the chosen date, so one action serves every
     * EventDateTimeType.
     */
    data class DateTimeSelected(val eventEid: String, val date: LocalDateTime, val eventDateTimeType: EventDateTimeRenderer.EventDateTimeType) : ComposeEventActions()
    data class AllDayChanged(val eventEid: String, val isAllDay: Boolean) : ComposeEventActions()
    data class SaveTitle(val eventEid: String, val title: String) : ComposeEventActions()
    data class SaveLocation(val eventEid: String, val location: String?) : ComposeEventActions()
    data class SaveBody(val eventEid: String, val body: String?) : ComposeEventActions()
    /**
     * Unlike most actions here, this one names no event and carries only the new status.
     */
    data class UpdateStatus(val status: ComposeEventState.Status) : ComposeEventActions()
    data class SaveHeaderBackground(val eventEid: String, val headerBackgroundEid: String?) : ComposeEventActions()
}
