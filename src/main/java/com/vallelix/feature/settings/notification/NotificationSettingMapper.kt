/*
 * Turns notification-settings domain values (settings screens, sections, notification items,
 * privacy levels and group collection types) into localized strings and UI model objects for the
 * settings pages. Every public method resolves its text through the injected Context's getString,
 * so the returned strings follow that context's current locale. mapNotificationModel,
 * mapNotificationSection and mapPrivacyLevel hand the per-value lookups to private extension
 * functions on NotificationItem, NotificationSection and PrivacyLevel. The mapper keeps no state
 * beyond the context, so its methods can be called in any order. Most when expressions have no
 * else branch, so a new enum constant will not compile until it is given a branch here.
 */
package com.vallelix.feature.settings.notification

import android.content.Context
import com.vallelix.module.data.model.api.response.DeviceResponse.PrivacyLevel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.usecase.model.notification.NotificationSettings
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * The context is used only for string lookups, so its configuration decides the language of every
 * string this mapper returns.
 */
class NotificationSettingMapper @Inject constructor(
    private val context: Context
) {

    /**
     * Push and email variants of conversations and of tasks share one title: both TASKS_EMAIL and
     * TASKS_PUSH_NOTIFICATIONS yield NOTIFICATION_PUSH_TASKS_TITLE. The title therefore never
     * tells the two screens apart.
     */
    fun mapScreenToTitle(screen: SettingsScreen): String = when (screen) {
        SettingsScreen.UPDATES -> context.getString(R.string.NOTIFICATION_PUSH_UPDATE_TILE)
        SettingsScreen.CONVERSATION_PUSH_NOTIFICATIONS,
        SettingsScreen.CONVERSATION_EMAIL -> context.getString(R.string.NOTIFICATION_CONVERSATIONS_UPDATE_TILE)
        SettingsScreen.NETWORK -> context.getString(R.string.NOTIFICATION_NETWORK_UPDATE_TILE)
        SettingsScreen.PUSH_NOTIFICATIONS -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_PUSH_TITLE)
        SettingsScreen.NOTIFICATIONS -> context.getString(R.string.SETTINGS_NOTIFICATIONS_TITLE)
        SettingsScreen.EMAIL -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_EMAIL_TITLE)
        SettingsScreen.TASKS_PUSH_NOTIFICATIONS,
        SettingsScreen.TASKS_EMAIL -> context.getString(R.string.NOTIFICATION_PUSH_TASKS_TITLE)
        SettingsScreen.JOURNEYS -> context.getString(R.string.JOURNEYS_TITLE)
    }

    /**
     * Title and subtitle come from the same section and group type. type is read only for
     * BUSINESS_UNITS and DEPARTMENTS and is ignored for every other section, so null is harmless
     * there. For those two sections a null type gives an empty title and an empty subtitle.
     */
    fun mapNotificationSection(
        notificationSection: NotificationSection,
        type: LocalizedGroupType?
    ) = NotificationSettingUiModel.NotificationSectionUiModel(
        type = notificationSection,
        title = notificationSection.toTitle(type),
        subTitle = notificationSection.toDescription(type)
    )

    /**
     * item and enabled are copied unchanged; only text is derived, through
     * NotificationItem.toTitle.
     */
    fun mapNotificationModel(notificationModel: NotificationModel) =
        NotificationSettingUiModel.NotificationItemUiModel(
            item = notificationModel.notificationItem,
            enabled = notificationModel.enabled,
            text = notificationModel.notificationItem.toTitle()
        )

    /**
     * Fills three fields. level is converted to the use-case enum, title is the same fixed string
     * for every level, and levelText depends on the level. For example, MEDIUM gives SHOW_AUTHOR
     * with PRIVACY_MEDIUM_TITLE as its text.
     */
    fun mapPrivacyLevel(level: PrivacyLevel) =
        NotificationSettingUiModel.PrivacyLevelUiModel(
            level = level.toUi(),
            title = context.getString(R.string.NOTIFICATION_SETTINGS_PRIVACY_TITLE),
            levelText = level.toDescription()
        )

    /**
     * MY_BASIC_GROUPS_STRUCTURED always gets the generic group description, whatever
     * localizedGroupType holds. Every other collection type uses localizedGroupType to pick the
     * header.
     */
    fun mapCollectionTypeToHeader(
        type: GroupsCollectionType,
        localizedGroupType: LocalizedGroupType?
    ): String = when (type) {
        GroupsCollectionType.MY_BASIC_GROUPS_STRUCTURED -> context.getString(R.string.NOTIFICATION_DESCRIPTION_group)
        else -> when (localizedGroupType) {
            // mapPageTitle covers these same eight values plus null with no else branch, so the
            // else below can only be reached by a null type. A null type therefore produces an
            // empty header here rather than the generic group text.
            LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.NOTIFICATION_DESCRIPTION_business_unit)
            LocalizedGroupType.DEPARTMENT -> context.getString(R.string.NOTIFICATION_DESCRIPTION_department)
            LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.NOTIFICATION_DESCRIPTION_local_department)
            LocalizedGroupType.DIVISION -> context.getString(R.string.NOTIFICATION_DESCRIPTION_division)
            LocalizedGroupType.LOCATION -> context.getString(R.string.NOTIFICATION_DESCRIPTION_location)
            LocalizedGroupType.STORE -> context.getString(R.string.NOTIFICATION_DESCRIPTION_store)
            LocalizedGroupType.TEAM -> context.getString(R.string.NOTIFICATION_DESCRIPTION_team)
            LocalizedGroupType.REGION -> context.getString(R.string.NOTIFICATION_DESCRIPTION_region)
            else -> ""
        }
    }

    /**
     * null maps to the generic group title here, whereas the header and section lookups turn null
     * into an empty string. The eight non-null branches use the same title strings as
     * NotificationSection.toTitle for BUSINESS_UNITS and DEPARTMENTS.
     */
    fun mapPageTitle(type: LocalizedGroupType?): String = when (type) {
        null -> context.getString(R.string.NOTIFICATION_TITLE_group)
        LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.NOTIFICATION_TITLE_business_unit)
        LocalizedGroupType.DEPARTMENT -> context.getString(R.string.NOTIFICATION_TITLE_department)
        LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.NOTIFICATION_TITLE_local_department)
        LocalizedGroupType.DIVISION -> context.getString(R.string.NOTIFICATION_TITLE_division)
        LocalizedGroupType.LOCATION -> context.getString(R.string.NOTIFICATION_TITLE_location)
        LocalizedGroupType.STORE -> context.getString(R.string.NOTIFICATION_TITLE_store)
        LocalizedGroupType.TEAM -> context.getString(R.string.NOTIFICATION_TITLE_team)
        LocalizedGroupType.REGION -> context.getString(R.string.NOTIFICATION_TITLE_region)
    }

    /**
     * Gives one label per notification item, and its result becomes NotificationItemUiModel.text.
     * Resource key names often differ from the item names, so to relabel an item, find the item
     * here rather than searching by key.
     */
    private fun NotificationItem.toTitle(): String = when (this) {
        NotificationItem.NEW_UPDATE_ON_PROFILE -> context.getString(R.string.NOTIFICATION_SETTINGS_NEW_UPDATES_PROFILE_TITLE)
        NotificationItem.NEW_UPDATE_ON_TIMELINE -> context.getString(R.string.NOTIFICATION_SETTINGS_NEW_UPDATES_TITLE)
        NotificationItem.NEW_COMMENT_ON_UPDATE -> context.getString(R.string.NOTIFICATION_SETTINGS_OWN_UPDATES_TITLE)
        NotificationItem.NEW_COMMENT_ON_COMMENT -> context.getString(R.string.NOTIFICATION_SETTINGS_OTHER_UPDATES_TITLE)
        NotificationItem.NEW_REPLY_IN_THREAD -> context.getString(R.string.NOTIFICATION_SETTINGS_NEW_REPLY_IN_THREAD)
        NotificationItem.NEW_REPLY_IN_UPDATE -> context.getString(R.string.NOTIFICATION_SETTINGS_NEW_REPLY_IN_UPDATE)
        NotificationItem.NEW_PRIVATE_MESSAGE -> context.getString(R.string.NOTIFICATION_SETTINGS_PRIVATE_MESSAGES_TITLE)
        NotificationItem.MENTION -> context.getString(R.string.NOTIFICATION_SETTINGS_MENTION_TITLE)
        NotificationItem.NEW_NEWS_ON_NETWORK -> context.getString(R.string.NOTIFICATION_SETTINGS_NEWS_TITLE)
        NotificationItem.NEW_INVITATION_FOR_GROUP -> context.getString(R.string.NOTIFICATION_SETTINGS_GROUP_INVITATION)
        NotificationItem.APPROVAL_OR_DENIAL_OF_GROUP_MEMBERSHIP_REQUEST -> context.getString(R.string.NOTIFICATION_SETTINGS_GROUP_APPROVE_DENIAL)
        NotificationItem.ADDED_TO_OR_REMOVED_FROM_GROUP -> context.getString(R.string.NOTIFICATION_SETTINGS_GROUP_REMOVAL)
        NotificationItem.REQUEST_TO_JOIN_GROUP_I_MANAGE -> context.getString(R.string.NOTIFICATION_SETTINGS_GROUP_ADMIN_JOIN_REQUEST)
        NotificationItem.INVITATION_OR_CHANGES_ON_EVENT -> context.getString(R.string.NOTIFICATION_SETTINGS_EVENT_TITLE)
        NotificationItem.POLL_CHANGES -> context.getString(R.string.NOTIFICATION_SETTINGS_POLL_TITLE)
        NotificationItem.NEW_TASK_ASSIGNED -> context.getString(R.string.NOTIFICATION_SETTINGS_TASK_ASSIGNED)
        NotificationItem.TASK_IS_COMPLETED -> context.getString(R.string.NOTIFICATION_SETTINGS_TASK_COMPLETED)
        NotificationItem.TASK_OVERDUE -> context.getString(R.string.NOTIFICATION_SETTINGS_TASK_OVERDUE)
        NotificationItem.TASK_OVERDUE_REMINDER -> context.getString(R.string.NOTIFICATION_SETTINGS_TASK_REMINDER)
        NotificationItem.JOURNEY_ENROLLMENT -> context.getString(R.string.NOTIFICATION_SETTINGS_JOURNEY_ASSIGNED)
    }

    /**
     * BUSINESS_UNITS and DEPARTMENTS share one branch, and the title is chosen by type, not by
     * which of the two sections this is. For example, DEPARTMENTS with type STORE shows the store
     * title. As in mapCollectionTypeToHeader, the else below is reached only by a null type and
     * yields an empty string.
     */
    private fun NotificationSection.toTitle(type: LocalizedGroupType?): String = when (this) {
        NotificationSection.BUSINESS_UNITS,
        NotificationSection.DEPARTMENTS -> when (type) {
            LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.NOTIFICATION_TITLE_business_unit)
            LocalizedGroupType.DEPARTMENT -> context.getString(R.string.NOTIFICATION_TITLE_department)
            LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.NOTIFICATION_TITLE_local_department)
            LocalizedGroupType.DIVISION -> context.getString(R.string.NOTIFICATION_TITLE_division)
            LocalizedGroupType.LOCATION -> context.getString(R.string.NOTIFICATION_TITLE_location)
            LocalizedGroupType.STORE -> context.getString(R.string.NOTIFICATION_TITLE_store)
            LocalizedGroupType.TEAM -> context.getString(R.string.NOTIFICATION_TITLE_team)
            LocalizedGroupType.REGION -> context.getString(R.string.NOTIFICATION_TITLE_region)
            else -> ""
        }
        // GROUPS ignores type and shows the same fixed title that mapPageTitle returns for null.
        NotificationSection.GROUPS -> context.getString(R.string.NOTIFICATION_TITLE_group)
        NotificationSection.UPDATES -> context.getString(R.string.NOTIFICATION_PUSH_UPDATE_TILE)
        // The push and email conversation sections share both their title and their description;
        // the task pair below shares only its title.
        NotificationSection.CONVERSATIONS_PUSH_NOTIFICATIONS,
        NotificationSection.CONVERSATIONS_EMAIL -> context.getString(R.string.NOTIFICATION_CONVERSATIONS_UPDATE_TILE)
        NotificationSection.NETWORK -> context.getString(R.string.NOTIFICATION_NETWORK_UPDATE_TILE)
        NotificationSection.PUSH_NOTIFICATIONS -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_PUSH_TITLE)
        NotificationSection.EMAIL_NOTIFICATIONS -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_EMAIL_TITLE)
        NotificationSection.DND -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_DND_TITLE)
        NotificationSection.TASKS_PUSH_NOTIFICATIONS,
        NotificationSection.TASKS_EMAIL -> context.getString(R.string.NOTIFICATION_PUSH_TASKS_TITLE)
        NotificationSection.JOURNEYS -> context.getString(R.string.JOURNEYS_TITLE)
        NotificationSection.DIAGNOSTICS -> context.getString(R.string.PUSH_NOTIFICATION_DIAGNOSTIC)
    }

    /**
     * Follows the same branching as toTitle, so the two must be changed together to keep each
     * section's title and subtitle consistent. A null type for BUSINESS_UNITS or DEPARTMENTS gives
     * an empty subtitle.
     */
    private fun NotificationSection.toDescription(type: LocalizedGroupType?): String = when (this) {
        NotificationSection.BUSINESS_UNITS,
        NotificationSection.DEPARTMENTS -> when (type) {
            LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.NOTIFICATION_DESCRIPTION_business_unit)
            LocalizedGroupType.DEPARTMENT -> context.getString(R.string.NOTIFICATION_DESCRIPTION_department)
            LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.NOTIFICATION_DESCRIPTION_local_department)
            LocalizedGroupType.DIVISION -> context.getString(R.string.NOTIFICATION_DESCRIPTION_division)
            LocalizedGroupType.LOCATION -> context.getString(R.string.NOTIFICATION_DESCRIPTION_location)
            LocalizedGroupType.STORE -> context.getString(R.string.NOTIFICATION_DESCRIPTION_store)
            LocalizedGroupType.TEAM -> context.getString(R.string.NOTIFICATION_DESCRIPTION_team)
            LocalizedGroupType.REGION -> context.getString(R.string.NOTIFICATION_DESCRIPTION_region)
            else -> ""
        }
        NotificationSection.GROUPS -> context.getString(R.string.NOTIFICATION_DESCRIPTION_group)
        NotificationSection.UPDATES -> context.getString(R.string.NOTIFICATION_PUSH_UPDATE_DESCRIPTION)
        NotificationSection.CONVERSATIONS_PUSH_NOTIFICATIONS,
        NotificationSection.CONVERSATIONS_EMAIL -> context.getString(R.string.NOTIFICATION_CONVERSATIONS_UPDATE_DESCRIPTION)
        NotificationSection.NETWORK -> context.getString(R.string.NOTIFICATION_NETWORK_UPDATE_DESCRIPTION)
        NotificationSection.PUSH_NOTIFICATIONS -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_PUSH_DESCRIPTION)
        NotificationSection.EMAIL_NOTIFICATIONS -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_EMAIL_DESCRIPTION)
        NotificationSection.DND -> context.getString(R.string.SETTINGS_NOTIFICATIONS_ITEM_DND_DESCRIPTION)
        // Unlike conversations, the two task sections get different descriptions, so this is how
        // the push and email task sections differ on screen.
        NotificationSection.TASKS_PUSH_NOTIFICATIONS -> context.getString(R.string.NOTIFICATION_PUSH_TASKS_DESCRIPTION)
        NotificationSection.TASKS_EMAIL -> context.getString(R.string.NOTIFICATION_EMAIL_TASKS_COMPLETED_DESCRIPTION)
        NotificationSection.JOURNEYS -> context.getString(R.string.NOTIFICATION_PUSH_JOURNEYS_DESCRIPTION)
        NotificationSection.DIAGNOSTICS -> context.getString(R.string.TEST_PUSH_NOTIFICATION_SETTINGS)
    }

    /**
     * Returns one title resource per level, which mapPrivacyLevel stores as levelText. All three
     * levels are covered without an else branch.
     */
    private fun PrivacyLevel.toDescription(): String = when (this) {
        PrivacyLevel.LOW -> context.getString(R.string.PRIVACY_LOW_TITLE)
        PrivacyLevel.MEDIUM -> context.getString(R.string.PRIVACY_MEDIUM_TITLE)
        PrivacyLevel.HIGH -> context.getString(R.string.PRIVACY_HIGH_TITLE)
    }

    /**
     * Maps the API level to the use-case enum, so that more privacy shows less in a notification.
     * LOW becomes SHOW_ALL, MEDIUM becomes SHOW_AUTHOR and HIGH becomes SHOW_NOTHING. The return
     * type is inferred from these branches as NotificationSettings.PrivacyLevel.
     */
    private fun PrivacyLevel.toUi() = when (this) {
        PrivacyLevel.LOW -> NotificationSettings.PrivacyLevel.SHOW_ALL
        PrivacyLevel.MEDIUM -> NotificationSettings.PrivacyLevel.SHOW_AUTHOR
        PrivacyLevel.HIGH -> NotificationSettings.PrivacyLevel.SHOW_NOTHING
    }
}
