/*
 * Helpers over API and domain models: collect attachment URLs and names, pick localized names and
 * labels with en-US fallbacks, test comma-separated permission strings, and copy a GroupResponse
 * chain into RecipientGroupResponse. ModelExtensions forwards several of them as @JvmStatic
 * methods.
 */
package com.vallelix.module.data.model

import com.vallelix.module.data.model.api.response.ApplicationResponse
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalAttachment
import com.vallelix.module.data.model.domain.RecipientGroupModel

/**
 * Null fileUrls are dropped, so the result can be shorter than the list and indexes need not line
 * up.
 */
fun List<LocalAttachment>.getFileUrls(): List<String> {
    return mapNotNull { it.fileUrl }
}

fun List<LocalAttachment>.getFileNames(): MutableList<String> {
    return mapNotNull { it.fileName }.toMutableList()
}

fun ApplicationResponse.findEntryWithPosition(position: String) =
    entries?.firstOrNull { it.position == position }

fun ApplicationResponse.findName(locale: String?) =
    name?.get(locale) ?: name?.get("en-US")

// Every Dutch locale uses the nl-NL label; en-US is the fallback
fun ApplicationResponse.Entry.findLabel(localeTag: String) =
    if (localeTag.startsWith("nl-")) {
        // For example, nl-BE reads nl-NL; if nl-NL is absent it falls through to en-US, never to
        // nl-BE.
        label?.get("nl-NL")
    }
    else {
        label?.get(localeTag)
    } ?: label?.get("en-US")

/**
 * The last resort is the first label in the map's iteration order, then "app", so the result is
 * never null.
 */
fun ApplicationResponse.Entry.findLabelWithFailSafe(localeTag: String) =
    findLabel(localeTag) ?: label?.entries?.firstOrNull()?.value ?: "app"

fun GroupResponse.hasPermission(permission: String): Boolean {
    // Tokens must match exactly because the split on commas does no trimming, so "a, b" holds "
    // b", not "b"; missing metadata gives false.
    return endUserMetadata?.permissions?.split(",")?.contains(permission) ?: false
}

fun RecipientGroupResponse.hasPermission(permission: String): Boolean {
    return endUserMetadata?.permissions?.split(",")?.contains(permission) ?: false
}

fun RecipientGroupModel.hasPermission(permission: String): Boolean {
    return endUserMetadata?.permissions?.split(",")?.contains(permission) ?: false
}

/**
 * A null groupType counts as not basic.
 */
fun GroupResponse.isBasicGroup() = groupType?.let { GroupType.isBasicGroup(it) } ?: false

/**
 * Recurses up the parent chain, converting each level; the metadata keeps only permissions, role
 * and isMember.
 */
fun GroupResponse.toRecipientGroup(): RecipientGroupResponse {
    return RecipientGroupResponse(
        eid = eid,
        type = type,
        name = name,
        emblemThumbnailUrl = emblemThumbnailUrl,
        defaultEmblemThumbnailUrl = defaultEmblemThumbnailUrl,
        groupType = groupType,
        parent = parent?.toRecipientGroup(),
        endUserMetadata = endUserMetadata?.let {
            RecipientGroupResponse.EndUserMetadata(
                permissions = it.permissions,
                role = it.role,
                isMember = it.isMember
            )
        }
    )
}

/**
 * The same helpers for callers that name them as statics, e.g. ModelExtensions.hasPermission(group, "post_news").
 */
object ModelExtensions {
    @JvmStatic
    fun findLabelWithFailSafe(entry: ApplicationResponse.Entry, localeTag: String) = entry.findLabelWithFailSafe(localeTag)

    @JvmStatic
    fun hasPermission(group: GroupResponse, permission: String) = group.hasPermission(permission)

    @JvmStatic
    fun hasPermission(group: RecipientGroupResponse, permission: String) = group.hasPermission(permission)

    @JvmStatic
    fun toRecipientGroup(group: GroupResponse) = group.toRecipientGroup()
}
