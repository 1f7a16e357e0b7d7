/*
 * Builds localized recipient-picker texts by turning a group type id into a name and looking up a
 * string resource whose name is a fixed prefix plus that name. Each public method does the same
 * two steps: getGroupTypeNameKey resolves the name, then getStringResource finds and formats the
 * resource. Neither step throws for an unknown type or a missing resource. Each logs a warning
 * instead, and the public method returns null.
 */
package com.vallelix.controller.recipient

import android.content.Context
import android.content.res.Resources
import com.vallelix.VallelixApplication
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.util.Logger
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class RecipientsStringProvider @Inject constructor(val context: Context) {

    private val TAG = RecipientsStringProvider::class.java.simpleName

    fun getPublicVisibilityDescription(): String {
        return context.getString(R.string.COMPOSE_GROUP_PUBLIC_DESCRIPTION)
    }

    /**
     * For example, typeId "network" becomes the resource named RECIPIENTPICKER_TYPE_everyone; the
     * name is appended with its case unchanged.
     */
    fun getGroupTypeName(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource("RECIPIENTPICKER_TYPE_$key", null)
    }

    fun getGroupTypeDescription(
        typeId: String,
        allowed: Boolean,
        groupTypes: List<GroupTypeResponse>
    ): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        // The allowed flag only chooses between two resource families for the same key; both use
        // no format argument.
        return if (allowed) {
            getStringResource("RECIPIENTPICKER_DESCRIPTION_$key", null)
        } else {
            getStringResource("RECIPIENTPICKER_DESCRIPTION_NOT_ALLOWED_$key", null)
        }
    }

    fun getGroupTypeDescriptionWithParent(
        typeId: String,
        parentName: String,
        groupTypes: List<GroupTypeResponse>
    ): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        val arg = parentName
        // parentName fills the format argument of the resource string.
        return getStringResource("RECIPIENTPICKER_DESCRIPTION_WITH_PARENT_IN_$key", arg)
    }

    fun getGroupTypeDescriptionGlobal(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource("RECIPIENTPICKER_DESCRIPTION_GLOBAL_$key", null)
    }

    fun getGroupTypeHeader(typeId: String, groupTypes: List<GroupTypeResponse>): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource("RECIPIENTPICKER_HEADER_$key", null)
    }

    fun getGroupTypeChildGroupsTitle(
        typeId: String,
        parentName: String?,
        groupTypes: List<GroupTypeResponse>
    ): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        // A null parentName makes getStringResource call getString without format arguments.
        return getStringResource("RECIPIENTPICKER_CHILDGROUPS_$key", parentName)
    }

    fun getLocalDepartmentDescription(
        typeId: String,
        parentName: String?,
        groupTypes: List<GroupTypeResponse>
    ): String? {
        val key = getGroupTypeNameKey(typeId, groupTypes)
        return getStringResource("RECIPIENT_PARENT_$key", parentName)
    }

    /**
     * "network" and "users" are mapped without consulting groupTypes. Any other id takes the name
     * of the first entry with an equal id, so later duplicates are ignored.
     */
    private fun getGroupTypeNameKey(
        typeId: String,
        groupTypes: List<GroupTypeResponse>
    ): String? {
        var groupTypeName: String? = null
        if (typeId == "network") {
            groupTypeName = "everyone"
        } else if (typeId == "users") {
            groupTypeName = "users"
        } else {
            for (groupType in groupTypes) {
                if (typeId == groupType.id) {
                    groupTypeName = groupType.name
                    break
                }
            }
        }
        // A null result is still appended by callers, giving a resource name ending in "null",
        // which normally matches no resource and so yields null from the lookup.
        if (groupTypeName == null) {
            Logger.reportWarning(
                TAG,
                "Could not find groupTypeId $typeId in groupTypes with size ${groupTypes.size}"
            )
        }
        return groupTypeName
    }

    /**
     * getIdentifier returns 0 when no resource has that name, and getString(0) then throws
     * Resources.NotFoundException. That exception is caught here, so a missing resource gives null
     * rather than a crash. The lookup uses the application's package name, not the context's.
     */
    private fun getStringResource(key: String, arg: String?): String? {
        var value: String? = null
        try {
            val resId = context.resources.getIdentifier(
                key, "string",
                VallelixApplication.application.packageName
            )
            if (arg == null) {
                value = context.resources.getString(resId)
            } else {
                // arg is passed as the single format argument, so the resource text should hold
                // one placeholder for it.
                value = context.resources.getString(resId, arg)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.reportWarning(
                TAG,
                "Could not find recipient string resource: key $key arg $arg",
                e
            )
        }
        return value
    }
}
