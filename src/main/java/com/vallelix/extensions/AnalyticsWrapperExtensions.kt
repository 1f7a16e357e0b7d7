/*
 * Extension functions on AnalyticsWrapper turn user actions into analytics events, each built as
 * an Event.SimpleEvent with a fixed name and a map of string properties, then passed to logEvent.
 * Task events carry the task type, reaction and reactor events carry a content type, and the
 * upload event reports a status. Public helpers pick a constant or a branch and delegate to
 * private builders, so event names and property keys live in one place.
 */
package com.vallelix.extensions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.models.Reactable
import com.vallelix.usecase.kvi.Analytics
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import java.util.Date

internal fun AnalyticsWrapper.sendAnalyticsEventForTaskCompletion(dueDate: Date?, taskType: String, isChecked: Boolean) {

    val analyticsEvent = if (isChecked) {
        // Only a checked task gets this property: a Boolean from the due date, capitalised, so a
        // due date still in the future gives "True", otherwise "False", and a missing due date
        // gives "N/A".
        val completedOnTime = dueDate?.let { it.isFuture.toString().replaceFirstChar { c -> c.uppercase() } } ?: "N/A"

        Event.SimpleEvent(
            name = "[TM] Check a task",
            properties = mapOf(
                "Task Type" to taskType,
                "Completed on time" to completedOnTime
            )
        )
    } else {
        Event.SimpleEvent(
            name = "[TM] Uncheck a task",
            properties = mapOf(
                "Task Type" to taskType
            )
        )
    }
    logEvent(analyticsEvent)
}

internal fun AnalyticsWrapper.sendAnalyticsForInitiateTaskRemoval(taskType: String) {
    val analyticsEvent = Event.SimpleEvent("[TM] Initiate task removal", mapOf("Task Type" to taskType))
    logEvent(analyticsEvent)
}

internal fun AnalyticsWrapper.sendAnalyticsForTaskRemoval(taskType: String) {
    val analyticsEvent = Event.SimpleEvent("[TM] Remove a task", mapOf("Task Type" to taskType))
    logEvent(analyticsEvent)
}

internal fun AnalyticsWrapper.sendAnalyticsForInitiateTaskEditing(taskType: String) {
    val analyticsEvent = Event.SimpleEvent("[TM] Initiate task editing", mapOf("Task Type" to taskType))
    logEvent(analyticsEvent)
}

internal fun AnalyticsWrapper.sendAnalyticsForSeeReactions(analyticsMessageType: String) {
    val analyticsForSeeReactions = Event.SimpleEvent("See reactions", mapOf("Content type" to analyticsMessageType))
    logEvent(analyticsForSeeReactions)
}

/**
 * The reaction property is the enum constant's name in lower case.
 */
private fun AnalyticsWrapper.sendAnalyticsForReactionGiven(type: ReactableModel.ReactionType, contentType: String) {
    val map = mapOf(
        "Reaction" to type.name.lowercase(),
        "Content type" to contentType
    )
    val eventAnalytics = Event.SimpleEvent("Reaction given", map)
    logEvent(eventAnalytics)
}

private fun AnalyticsWrapper.sendAnalyticsForRemoveReaction(type: ReactableModel.ReactionType, contentType: String) {
    val map = mapOf(
        "Reaction" to type.name.lowercase(),
        "Content type" to contentType
    )
    val eventAnalytics = Event.SimpleEvent("Remove reaction", map)
    logEvent(eventAnalytics)
}

internal fun AnalyticsWrapper.sendAnalyticsForReaction(
    message: Reactable,
    isGiven: Boolean,
    reactionType: ReactableModel.ReactionType,
    analyticsMessageType: String
) {
    if (isGiven) {
        sendAnalyticsForReactionGiven(reactionType, analyticsMessageType)
    } else {
        // On removal the type comes from the message's stored reactions rather than from
        // reactionType, and if that is null no event is logged.
        message.reactions.reactionType?.let {
            sendAnalyticsForRemoveReaction(it, analyticsMessageType)
        }
    }
}

/**
 * Shared builder for the content-specific helpers below, which differ only in the content type
 * string they pass.
 */
private fun AnalyticsWrapper.sendAnalyticsForCheckReactors(contentType: String) {
    val eventAnalytics = Event.SimpleEvent("Check reactors", mapOf("Content type" to contentType))
    this.logEvent(eventAnalytics)
}

internal fun AnalyticsWrapper.sendAnalyticsForCheckReactorsEvent() {
    sendAnalyticsForCheckReactors("Event")
}

internal fun AnalyticsWrapper.sendAnalyticsForCheckReactorsNews() {
    sendAnalyticsForCheckReactors("News")
}

internal fun AnalyticsWrapper.sendAnalyticsForCheckReactorsUpdate() {
    sendAnalyticsForCheckReactors("Update")
}

internal fun AnalyticsWrapper.sendAnalyticsForCheckReactorsPoll() {
    sendAnalyticsForCheckReactors("Poll")
}

internal fun AnalyticsWrapper.sendAnalyticsForCheckReactorsComment() {
    sendAnalyticsForCheckReactors("Comment")
}


internal fun AnalyticsWrapper.sendAttachmentUploadDoneEvent(
    uploadModel: UploadModel,
    messageType: MessageModel.Type,
    taskType: String? = null
) {
    // Only the first character is upper-cased, so a type string "news" becomes "News".
    val messageTypeStr = messageType.type.replaceFirstChar { it.uppercase() }
    // Failed and Finished both log the same event name and differ only in "Upload status"; any
    // other state yields null, so nothing is logged.
    val event = when (uploadModel.state) {
        is UploadModel.State.Failed -> Event.SimpleEvent(
            "Attachment upload success",
            mutableMapOf(
                "Upload status" to "Fail",
                "Content type" to messageTypeStr
            ).apply {
                // A mutable map is used so "Task Type" can be added only when a task type is
                // given.
                taskType?.let { put("Task Type", taskType) }
            }
        )
        is UploadModel.State.Finished -> Event.SimpleEvent(
            "Attachment upload success",
            mutableMapOf(
                "Upload status" to "Success",
                "Content type" to messageTypeStr
            ).apply {
                taskType?.let { put("Task Type", taskType) }
            }
        )
        else -> null
    }
    event?.let {
        logEvent(it)
    }
}
