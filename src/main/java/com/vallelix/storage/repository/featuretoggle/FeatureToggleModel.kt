/*
 * Holds the app's resolved feature flags as an immutable value and builds it by merging a server
 * features response with local toggles. getCombinedToggles is the only builder shown: most flags
 * copy the network value, a few come only from the local model, and a few combine both sources.
 * The get operator then lets callers read a flag by FeatureToggle key instead of by property.
 */
package com.vallelix.storage.repository.featuretoggle

import com.vallelix.module.data.model.api.response.FeaturesResponse

/**
 * Every flag defaults to false except userOnlineStatus, which defaults to true. So a
 * default-constructed instance means everything is off except online status.
 */
data class FeatureToggleModel(
    val eventReminders: Boolean = false,
    val isFeatureAnnouncementEnabled: Boolean = false,
    val scheduledNews: Boolean = false,
    val anonymizedUser: Boolean = false,
    val trackingUsers: Boolean = false,
    val activityControl: Boolean = false,
    val acknowledgeableNews: Boolean = false,
    val searchV2: Boolean = false,
    val searchFeedback: Boolean = false,
    val postableOptionsEndpoint: Boolean = false,
    val customMenu: Boolean = false,
    val taskManagement: Boolean = false,
    val taskManagementFeedback: Boolean = false,
    val multiplePins: Boolean = false,
    val pinningPolls: Boolean = false,
    val dynamicPages: Boolean = false,
    val userOnlineStatus: Boolean = true,
    val multipleDynamicPages: Boolean = false,
    val personalTimeline: Boolean = false,
    val emailNotificationOnTaskCompletion: Boolean = false,
    val employeeJourney: Boolean = false,
    val timelineFormatting: Boolean = false,
    val taskAssigneesFilter: Boolean = false,
    val pronouns: Boolean = false,
    val tags: Boolean = false,
    val timelineFormattingMobileEditor: Boolean = false,
    val jetpackComposeChat: Boolean = false,
    val primaryEmailActivation: Boolean = false,
    val commentsOnComments: Boolean = false,
    val duplicateNews: Boolean = false,
    val imagesInTasks: Boolean = false,
    val feedbackFormExperience: Boolean = false,
    val feedbackFormTime: Boolean = false,
    val separateCommentsAndReaction: Boolean = false,
) {
    // The when has no else branch, so it must cover every FeatureToggle entry. Adding an entry to
    // FeatureToggle stops this from compiling until that entry is mapped here.
    operator fun get(toggle: FeatureToggle): Boolean = when (toggle) {
        // This reads trackingUsers, which getCombinedToggles fills from the network's
        // trackingUsersEnabled.
        FeatureToggle.APPLICATION_USAGE_DATA -> trackingUsers
    }

    companion object {
        /**
         * Nothing else in the response or local model feeds the result, and primaryEmailActivation
         * is the only flag that keeps its default.
         */
        fun getCombinedToggles(
            networkToggles: FeaturesResponse,
            localToggles: LocalFeatureToggleModel
        ): FeatureToggleModel {
            // Three rules decide each flag. postableOptionsEndpoint, taskAssigneesFilter and
            // separateCommentsAndReaction come only from localToggles and ignore the network. The
            // two feedbackForm flags use OR, so local true with network false gives true.
            // timelineFormattingMobileEditor uses AND with timelineFormatting: with
            // timelineFormatting false and timelineFormattingMobileEditor true it stays false. A
            // null userOnlineStatus from the network falls back to true, matching the field
            // default.
            return FeatureToggleModel(
                eventReminders = networkToggles.eventRemindersEnabled,
                isFeatureAnnouncementEnabled = networkToggles.featureAnnouncementsEnabled,
                scheduledNews = networkToggles.scheduledNewsEnabled,
                anonymizedUser = networkToggles.advancedUserDeletion,
                trackingUsers = networkToggles.trackingUsersEnabled,
                activityControl = networkToggles.activityControlEnabled,
                acknowledgeableNews = networkToggles.acknowledgeableNews,
                searchV2 = networkToggles.searchV2,
                searchFeedback = networkToggles.searchFeedback,
                postableOptionsEndpoint = localToggles.postableOptionsEndpoint,
                customMenu = networkToggles.customMenu,
                taskManagement = networkToggles.taskManagement,
                taskManagementFeedback = networkToggles.taskManagementFeedback,
                multiplePins = networkToggles.multiplePins,
                pinningPolls = networkToggles.pinningPolls,
                dynamicPages = networkToggles.dynamicPages,
                userOnlineStatus = networkToggles.userOnlineStatus ?: true,
                multipleDynamicPages = networkToggles.multipleDynamicPages,
                personalTimeline = networkToggles.personalTimeline,
                emailNotificationOnTaskCompletion = networkToggles.emailNotificationOnTaskCompletion,
                employeeJourney = networkToggles.employeeJourney,
                timelineFormatting = networkToggles.timelineFormatting,
                taskAssigneesFilter = localToggles.taskAssigneesFilter,
                pronouns = networkToggles.pronouns,
                tags = networkToggles.tags,
                timelineFormattingMobileEditor = networkToggles.timelineFormatting && networkToggles.timelineFormattingMobileEditor,
                jetpackComposeChat = networkToggles.androidNativeChat,
                commentsOnComments = networkToggles.commentsOnComments,
                primaryEmailActivation = networkToggles.primaryEmailActivation,
                duplicateNews = networkToggles.duplicateNews,
                imagesInTasks = networkToggles.imagesInTasks,
                feedbackFormExperience = localToggles.feedbackFormExperience || networkToggles.feedbackFormExperience,
                feedbackFormTime = localToggles.feedbackFormTime || networkToggles.feedbackFormTime,
                separateCommentsAndReaction = localToggles.separateCommentsAndReaction
            )
        }
    }
}
