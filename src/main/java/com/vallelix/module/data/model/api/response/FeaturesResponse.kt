/*
 * Holds the server's feature switches as one Gson-parsed JSON object, one flag per key. Each
 * property is filled from the key in its @SerializedName, not from the property name, so a
 * property can be renamed without changing the payload it reads. Gson builds the object without
 * calling its constructor, so an absent key leaves a Boolean property false and userOnlineStatus
 * null.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Property names often differ from their keys: multiplePins reads "pin_group_message",
 * employeeJourney reads "journeys_100", duplicateNews reads "news_resharing_mobile", and the two
 * feedbackForm properties read the "personalisation_benchmark" keys. The mobile
 * comments-and-reactions key uses hyphens while its sibling uses underscores, so they are two
 * distinct keys and each must match the payload exactly. Only userOnlineStatus is nullable, so
 * callers must handle null for that property. As a data class, equality and copy() cover every
 * flag, so two responses are equal only when all flags match.
 */
data class FeaturesResponse(
    @SerializedName("private_messages")
    val privateMessagesEnabled: Boolean,

    @SerializedName("polls")
    val pollsEnabled: Boolean,

    @SerializedName("event_reminders_v4")
    val eventRemindersEnabled: Boolean,

    @SerializedName("feature_announcements")
    val featureAnnouncementsEnabled: Boolean,

    @SerializedName("scheduled_news")
    val scheduledNewsEnabled: Boolean,

    @SerializedName("tracking_users")
    val trackingUsersEnabled: Boolean,

    @SerializedName("activity_control")
    val activityControlEnabled: Boolean,

    @SerializedName("advanced_user_deletion")
    val advancedUserDeletion: Boolean,

    @SerializedName("acknowledgeable_news")
    val acknowledgeableNews: Boolean,

    @SerializedName("search_v2")
    val searchV2: Boolean,

    @SerializedName("search_feedback")
    val searchFeedback: Boolean,

    @SerializedName("custom_menu")
    val customMenu: Boolean,

    @SerializedName("pronouns")
    val pronouns: Boolean,

    @SerializedName("task_management")
    val taskManagement: Boolean,

    @SerializedName("task_management_feedback")
    val taskManagementFeedback: Boolean,

    @SerializedName("pin_group_message")
    val multiplePins: Boolean,

    @SerializedName("pinning_polls")
    val pinningPolls: Boolean,

    @SerializedName("email_notification_on_task_completion")
    val emailNotificationOnTaskCompletion: Boolean,

    @SerializedName("journeys_100")
    val employeeJourney: Boolean,

    @SerializedName("user_online_status")
    val userOnlineStatus: Boolean?,

    @SerializedName("dynamic_pages")
    val dynamicPages: Boolean,

    @SerializedName("multiple_dynamic_pages")
    val multipleDynamicPages: Boolean,

    @SerializedName("terms_at_login")
    val termsAtLogin: Boolean,

    @SerializedName("personal_timeline")
    val personalTimeline: Boolean,

    @SerializedName("tags")
    val tags: Boolean,

    @SerializedName("comments_on_comments")
    val commentsOnComments: Boolean,

    @SerializedName("personalisation_benchmark_experience")
    val feedbackFormExperience: Boolean,

    @SerializedName("personalisation_benchmark_time")
    val feedbackFormTime: Boolean,

    @SerializedName("allow-comments-and-or-reactions-mobile")
    val separateCommentsAndReactionMobile: Boolean,

    @SerializedName("allow_comments_and_or_reactions")
    val separateCommentsAndReaction: Boolean,

    @SerializedName("timeline_formatting")
    val timelineFormatting: Boolean,

    @SerializedName("timeline_formatting_mobile")
    val timelineFormattingMobileEditor: Boolean,

    @SerializedName("improved_flow_for_primary_email_activation_for_android")
    val primaryEmailActivation: Boolean,

    @SerializedName("activation_in_app")
    val inAppAccountActivation: Boolean,

    @SerializedName("android_native_chat")
    val androidNativeChat: Boolean,

    @SerializedName("news_resharing_mobile")
    val duplicateNews: Boolean,

    @SerializedName("task_images")
    val imagesInTasks: Boolean
)
