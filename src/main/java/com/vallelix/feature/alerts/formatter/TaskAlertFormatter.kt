/*
 * Builds the display text for task alerts as a SpannableString, with names and titles in bold.
 * getAlertText routes on the alert type, and each builder then chooses a string resource based on
 * the embedded message's task type, the group type and whether the active profile user authored
 * the message. The chosen template and its bold arguments go to spannableStringFormatter, which
 * makes the final string. Alert types with no builder, and messages with no task type, give null.
 * The author check reads dbHandler on every call, so the same alert can produce different text
 * depending on which profile is active.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import android.text.SpannableString
import androidx.annotation.StringRes
import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.util.SpannableStringFormatter
import nl.vallelix.ritualsconnect.R

class TaskAlertFormatter(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val context: Context,
    private val dbHandler: IDBHandler
) {

    /**
     * Entry point. Both non-author alert types share one builder, which tells them apart again. Of
     * the routed types, only the overdue reminder never yields null.
     */
    fun getAlertText(alert: AlertResponse): SpannableString? {
        return when (alert.alertType) {
            AlertResponse.AlertType.TASK_CREATED -> getTaskCreatedText(alert)
            AlertResponse.AlertType.TASK_COMPLETED -> getTaskCompletedText(alert)
            AlertResponse.AlertType.TASK_OVERDUE_REMINDER -> getTaskOverdueReminderText(alert)
            AlertResponse.AlertType.TASK_OVERDUE -> getTaskOverdueText(alert)
            AlertResponse.AlertType.TASK_UPDATED_BY_NON_AUTHOR,
            AlertResponse.AlertType.TASK_DELETED_BY_NON_AUTHOR -> getTaskNonAuthorText(alert)
            else -> null
        }
    }

    private fun getTaskCreatedText(response: AlertResponse): SpannableString? {
        // Only the first originator is used. When the embedded data, the originator list or the
        // name is missing, null is passed to the formatter as the argument.
        val responsibleName = response.embedded?.originators?.firstOrNull()?.fullName
        val messageEmbedded = response.embedded?.message
        val groupEmbedded = response.embedded?.group

        // There is no else branch, so the compiler requires these cases to cover every TaskType
        // value. The null case covers both a missing message and a message with no task type.
        return when (messageEmbedded?.taskType) {
            MessageResponse.TaskType.INDIVIDUAL, MessageResponse.TaskType.SPLIT -> {
                spannableStringFormatter.formatSpannableString(
                    context.resources.getString(R.string.NOTIFICATION_TASK_ASSIGN_INDIVIDUAL),
                    responsibleName?.toBold()
                )
            }

            MessageResponse.TaskType.SHARED -> {
                // The group type chooses the template wording, and unknown or missing types fall
                // back to the plain group variant. The template receives the responsible name
                // first and the group name second.
                spannableStringFormatter.formatSpannableString(
                    context.resources.getString(getTaskCreatedGroupStringId(groupEmbedded?.groupType)),
                    responsibleName?.toBold(),
                    groupEmbedded?.name?.toBold()
                )
            }

            null -> null
        }
    }

    private fun getTaskCompletedText(response: AlertResponse): SpannableString? {
        val responsibleName = response.embedded?.originators?.firstOrNull()?.fullName
        val messageEmbedded = response.embedded?.message
        val groupEmbedded = response.embedded?.group

        return when (messageEmbedded?.taskType) {
            MessageResponse.TaskType.INDIVIDUAL -> {
                spannableStringFormatter.formatSpannableString(
                    context.resources.getString(
                        if (messageEmbedded.embedded?.author?.eid == dbHandler.getActiveProfileUser()?.eid) {
                            R.string.NOTIFICATION_TASK_COMPLETE_INDIVIDUAL_BY_YOU
                        } else {
                            R.string.NOTIFICATION_TASK_COMPLETE_INDIVIDUAL_TO_YOU
                        }
                    ),
                    responsibleName?.toBold()
                )
            }

            MessageResponse.TaskType.SPLIT -> {
                // The recipient count chooses the template. For example, a count of 3 gives the
                // all-complete text with the bold task title, while a count of 1 or 0 gives the
                // group-typed text with the group name.
                if (messageEmbedded.numRecipients > 1) {
                    spannableStringFormatter.formatSpannableString(
                        context.resources.getString(R.string.NOTIFICATION_TASK_ALL_COMPLETE),
                        messageEmbedded.title?.toBold()
                    )
                } else {
                    spannableStringFormatter.formatSpannableString(
                        context.resources.getString(getSplitTaskCompletedByAllGroupStringId(groupEmbedded?.groupType)),
                        groupEmbedded?.name?.toBold()
                    )
                }
            }

            MessageResponse.TaskType.SHARED -> {
                spannableStringFormatter.formatSpannableString(
                    context.resources.getString(
                        if (messageEmbedded.embedded?.author?.eid == dbHandler.getActiveProfileUser()?.eid) {
                            getSharedTaskCompletedGroupStringId(groupEmbedded?.groupType)
                        } else {
                            getSharedTaskCompletedByOtherMemberGroupStringId(groupEmbedded?.groupType)
                        }
                    ),
                    responsibleName?.toBold(),
                    groupEmbedded?.name?.toBold()
                )
            }

            null -> null
        }
    }

    private fun getTaskOverdueText(response: AlertResponse): SpannableString? {
        // This is computed before the null guards below; when the message is missing, the function
        // returns null and the value is never used. When both eids are null, the result is true.
        val isUserTheAuthor = response.embedded?.message?.embedded?.author?.eid == dbHandler.getActiveProfileUser()?.eid
        val message = response.embedded?.message ?: return null
        val taskType = message.taskType ?: return null

        return if (isUserTheAuthor) {
            spannableStringFormatter.formatSpannableString(
                context.getString(R.string.NOTIFICATION_TASK_OVERDUE_NOW_AUTHOR),
                message.title?.toBold(),
                (
                    when {
                        // Individual tasks name the first recipient. Other types prefer the group
                        // name and fall back to the first recipient's safeName. For example, a
                        // SHARED task with group name "Team A" shows "Team A" even when it has
                        // recipients.
                        taskType == MessageResponse.TaskType.INDIVIDUAL -> message.embedded?.recipients?.firstOrNull()?.fullName
                        response.embedded?.group?.name != null -> response.embedded?.group?.name
                        else -> message.embedded?.recipients?.firstOrNull()?.safeName
                    }
                    )?.toBold()
            )
        } else {
            // Non-authors get a template that takes only the task title, so no recipient or group
            // lookup is needed.
            spannableStringFormatter.formatSpannableString(
                context.getString(R.string.NOTIFICATION_TASK_OVERDUE_NOW_ASSIGNEE),
                message.title?.toBold()
            )
        }
    }

    /**
     * Returns a non-null value. Missing message or title data reaches the formatter as a null
     * argument instead of ending the call early.
     */
    private fun getTaskOverdueReminderText(response: AlertResponse): SpannableString {
        val messageEmbedded = response.embedded?.message

        return spannableStringFormatter.formatSpannableString(
            if (response.minutesBefore == TWENTY_FOUR_HOURS_IN_MINS) {
                context.getString(R.string.NOTIFICATION_TASK_OVERDUE_IN_24H)
            } else {
                context.getString(R.string.NOTIFICATION_TASK_OVERDUE_SOON)
            },
            messageEmbedded?.title?.toBold()
        )
    }

    private fun getTaskNonAuthorText(response: AlertResponse): SpannableString? {
        val messageEmbedded = response.embedded?.message
        // The alert body is used when the message title is missing. If both are null, the function
        // returns null before any template is chosen.
        val title = messageEmbedded?.title ?: response.body ?: return null

        return spannableStringFormatter.formatSpannableString(
            when (response.alertType) {
                AlertResponse.AlertType.TASK_UPDATED_BY_NON_AUTHOR -> {
                    context.getString(R.string.NOTIFICATION_TASK_EDITED_BY_NON_AUTHOR)
                }

                AlertResponse.AlertType.TASK_DELETED_BY_NON_AUTHOR -> {
                    context.getString(R.string.NOTIFICATION_TASK_DELETED_BY_NON_AUTHOR)
                }

                else -> return null
            },
            title.toBold(),
            response.embedded?.originators?.firstOrNull()?.fullName?.toBold()
        )
    }

    /**
     * Maps the group-type string to the task-created template. Matching is exact and
     * case-sensitive, so "Team" falls to the else branch, which shares its resource with "group".
     */
    @StringRes
    private fun getTaskCreatedGroupStringId(groupType: String?) = when (groupType) {
        "local_department" -> R.string.NOTIFICATION_TASK_ASSIGN_local_department
        "restricted" -> R.string.NOTIFICATION_TASK_ASSIGN_restricted
        "public" -> R.string.NOTIFICATION_TASK_ASSIGN_public
        "region" -> R.string.NOTIFICATION_TASK_ASSIGN_region
        "secret" -> R.string.NOTIFICATION_TASK_ASSIGN_secret
        "private" -> R.string.NOTIFICATION_TASK_ASSIGN_private
        "team" -> R.string.NOTIFICATION_TASK_ASSIGN_team
        "group" -> R.string.NOTIFICATION_TASK_ASSIGN_group
        "store" -> R.string.NOTIFICATION_TASK_ASSIGN_store
        "division" -> R.string.NOTIFICATION_TASK_ASSIGN_division
        "business_unit" -> R.string.NOTIFICATION_TASK_ASSIGN_business_unit
        "department" -> R.string.NOTIFICATION_TASK_ASSIGN_department
        "location" -> R.string.NOTIFICATION_TASK_ASSIGN_location
        else -> R.string.NOTIFICATION_TASK_ASSIGN_group
    }

    /**
     * Same group-type mapping as above, for split tasks whose recipient count is 1 or lower.
     * Unrecognised or null types use the group variant.
     */
    @StringRes
    private fun getSplitTaskCompletedByAllGroupStringId(groupType: String?) = when (groupType) {
        "local_department" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_local_department
        "restricted" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_restricted
        "public" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_public
        "region" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_region
        "secret" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_secret
        "private" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_private
        "team" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_team
        "group" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_group
        "store" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_store
        "division" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_division
        "business_unit" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_business_unit
        "department" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_department
        "location" -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_location
        else -> R.string.NOTIFICATION_TASK_ALL_COMPLETE_group
    }

    /**
     * Group-type mapping for shared tasks completed when the active user is the message author.
     * The else branch uses the group variant.
     */
    @StringRes
    private fun getSharedTaskCompletedGroupStringId(groupType: String?) = when (groupType) {
        "local_department" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_local_department
        "restricted" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_restricted
        "public" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_public
        "region" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_region
        "secret" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_secret
        "private" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_private
        "team" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_team
        "group" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_group
        "store" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_store
        "division" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_division
        "business_unit" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_business_unit
        "department" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_department
        "location" -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_location
        else -> R.string.NOTIFICATION_TASK_SHARED_COMPLETE_group
    }

    /**
     * Group-type mapping for shared tasks when the active user is not the author. Unmatched or
     * null types use the group variant.
     */
    @StringRes
    private fun getSharedTaskCompletedByOtherMemberGroupStringId(groupType: String?) = when (groupType) {
        "local_department" -> R.string.NOTIFICATION_TASK_COMPLETE_local_department
        "restricted" -> R.string.NOTIFICATION_TASK_COMPLETE_restricted
        "public" -> R.string.NOTIFICATION_TASK_COMPLETE_public
        "region" -> R.string.NOTIFICATION_TASK_COMPLETE_region
        "secret" -> R.string.NOTIFICATION_TASK_COMPLETE_secret
        "private" -> R.string.NOTIFICATION_TASK_COMPLETE_private
        "team" -> R.string.NOTIFICATION_TASK_COMPLETE_team
        "group" -> R.string.NOTIFICATION_TASK_COMPLETE_group
        "store" -> R.string.NOTIFICATION_TASK_COMPLETE_store
        "division" -> R.string.NOTIFICATION_TASK_COMPLETE_division
        "business_unit" -> R.string.NOTIFICATION_TASK_COMPLETE_business_unit
        "department" -> R.string.NOTIFICATION_TASK_COMPLETE_department
        "location" -> R.string.NOTIFICATION_TASK_COMPLETE_location
        else -> R.string.NOTIFICATION_TASK_COMPLETE_group
    }

    companion object {
        /**
         * 24 × 60 = 1440 minutes. This is compared for equality with the alert's minutesBefore.
         */
        private const val TWENTY_FOUR_HOURS_IN_MINS = 24 * 60
    }
}
