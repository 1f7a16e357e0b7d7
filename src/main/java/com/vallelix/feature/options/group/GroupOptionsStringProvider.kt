/*
 * Turns group option models into the text shown for them, resolving every string from Android
 * resources through the injected Context on each call. Titles depend only on the option type.
 * Descriptions and prompts exist only for the two notification options. They vary by whether the
 * group is basic or organizational and, for organizational groups, by its localized type. Callers
 * must handle a null description or prompt for every other combination.
 */
package com.vallelix.feature.options.group

import javax.inject.Inject

import android.content.Context
import com.vallelix.module.data.model.domain.GroupOptionModel
import com.vallelix.module.data.model.domain.GroupOptionType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import nl.vallelix.ritualsconnect.R

/**
 * The Context is used only to resolve string resources, so the texts follow that Context's locale
 * and configuration at the moment each method is called.
 */
class GroupOptionsStringProvider @Inject constructor(private val context: Context) {

    /**
     * Has no else branch, so it must cover all five GroupOptionType entries; adding an entry to
     * the enum stops this from compiling until a title is mapped here.
     */
    fun getTitle(type: GroupOptionType): String = when (type) {
        GroupOptionType.JOIN -> context.getString(R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION)
        GroupOptionType.REQUEST_MEMBERSHIP -> context.getString(R.string.GROUP_ACTION_REQUEST_MEMBERSHIP)
        GroupOptionType.LEAVE -> context.getString(R.string.GROUP_ACCESSIBILITY_LEAVE)
        GroupOptionType.TURN_ON_NOTIFICATIONS -> context.getString(R.string.GROUP_NOTIFICATION_TURN_ON)
        GroupOptionType.TURN_OFF_NOTIFICATIONS -> context.getString(R.string.GROUP_NOTIFICATION_TURN_OFF)
    }

    /**
     * Checks isBasicGroup before isOrganizationalGroup, so a model with both flags gets the basic
     * text and one with neither gets null; JOIN, REQUEST_MEMBERSHIP and LEAVE always get null. For
     * example, TURN_OFF_NOTIFICATIONS on an organizational group whose localizedGroupType is STORE
     * resolves store_NOTIFICATION_TURN_OFF_DESCRIPTION.
     */
    fun getDescription(groupOptionModel: GroupOptionModel): String? = when (groupOptionModel.type) {
        GroupOptionType.TURN_ON_NOTIFICATIONS -> {
            when {
                groupOptionModel.isBasicGroup -> context.getString(R.string.GROUP_NOTIFICATION_TURN_ON_DESCRIPTION)
                groupOptionModel.isOrganizationalGroup -> {
                    // Covers all eight LocalizedGroupType entries plus null without an else, so a
                    // new entry must be mapped here and in the three matching blocks below before
                    // the code compiles.
                    when (groupOptionModel.localizedGroupType) {
                        LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.business_unit_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.DEPARTMENT -> context.getString(R.string.department_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.local_department_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.DIVISION -> context.getString(R.string.division_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.LOCATION -> context.getString(R.string.location_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.STORE -> context.getString(R.string.store_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.TEAM -> context.getString(R.string.team_NOTIFICATION_TURN_ON_DESCRIPTION)
                        LocalizedGroupType.REGION -> context.getString(R.string.region_NOTIFICATION_TURN_ON_DESCRIPTION)
                        // An organizational group without a localized type falls back to the
                        // business-unit wording.
                        null -> context.getString(R.string.business_unit_NOTIFICATION_TURN_ON_DESCRIPTION)
                    }
                }
                else -> null
            }
        }
        // Uses the same basic-first order and business-unit fallback as the turn-on branch,
        // reading the TURN_OFF description keys instead.
        GroupOptionType.TURN_OFF_NOTIFICATIONS -> {
            when {
                groupOptionModel.isBasicGroup -> context.getString(R.string.GROUP_NOTIFICATION_TURN_OFF_DESCRIPTION)
                groupOptionModel.isOrganizationalGroup -> {
                    when (groupOptionModel.localizedGroupType) {
                        LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.business_unit_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.DEPARTMENT -> context.getString(R.string.department_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.local_department_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.DIVISION -> context.getString(R.string.division_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.LOCATION -> context.getString(R.string.location_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.STORE -> context.getString(R.string.store_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.TEAM -> context.getString(R.string.team_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        LocalizedGroupType.REGION -> context.getString(R.string.region_NOTIFICATION_TURN_OFF_DESCRIPTION)
                        null -> context.getString(R.string.business_unit_NOTIFICATION_TURN_OFF_DESCRIPTION)
                    }
                }
                else -> null
            }
        }
        else -> null
    }

    /**
     * Mirrors getDescription branch for branch, including the basic-first check and the
     * business-unit fallback for a null localized type, but reads the PROMPT keys; a change to
     * which groups get text has to be made in both methods to keep description and prompt in step.
     */
    fun getPrompt(groupOptionModel: GroupOptionModel): String? = when (groupOptionModel.type) {
        GroupOptionType.TURN_ON_NOTIFICATIONS -> {
            when {
                groupOptionModel.isBasicGroup -> context.getString(R.string.GROUP_NOTIFICATION_TURN_ON_PROMPT)
                groupOptionModel.isOrganizationalGroup -> {
                    when (groupOptionModel.localizedGroupType) {
                        LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.business_unit_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.DEPARTMENT -> context.getString(R.string.department_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.local_department_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.DIVISION -> context.getString(R.string.division_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.LOCATION -> context.getString(R.string.location_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.STORE -> context.getString(R.string.store_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.TEAM -> context.getString(R.string.team_NOTIFICATION_TURN_ON_PROMPT)
                        LocalizedGroupType.REGION -> context.getString(R.string.region_NOTIFICATION_TURN_ON_PROMPT)
                        null -> context.getString(R.string.business_unit_NOTIFICATION_TURN_ON_PROMPT)
                    }
                }
                else -> null
            }
        }
        // Turn-off prompts follow the same group checks as the turn-on prompts above.
        GroupOptionType.TURN_OFF_NOTIFICATIONS -> {
            when {
                groupOptionModel.isBasicGroup -> context.getString(R.string.GROUP_NOTIFICATION_TURN_OFF_PROMPT)
                groupOptionModel.isOrganizationalGroup -> {
                    when (groupOptionModel.localizedGroupType) {
                        LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.business_unit_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.DEPARTMENT -> context.getString(R.string.department_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.local_department_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.DIVISION -> context.getString(R.string.division_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.LOCATION -> context.getString(R.string.location_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.STORE -> context.getString(R.string.store_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.TEAM -> context.getString(R.string.team_NOTIFICATION_TURN_OFF_PROMPT)
                        LocalizedGroupType.REGION -> context.getString(R.string.region_NOTIFICATION_TURN_OFF_PROMPT)
                        // As with descriptions, a missing localized type resolves to the
                        // business-unit prompt.
                        null -> context.getString(R.string.business_unit_NOTIFICATION_TURN_OFF_PROMPT)
                    }
                }
                else -> null
            }
        }
        else -> null
    }
}
