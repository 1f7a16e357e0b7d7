/*
 * Supplies the query parameters for a search request: an embed string naming which related data
 * the response should carry, a type string naming which result kinds to search, and a fixed map of
 * property lists. The single-type overloads feed the paged request in
 * GlobalSearchForAllResultsUseCase. The no-argument overloads feed the all-types request in
 * GlobalSearchUseCase. Both requests use the same allow list.
 */
package com.vallelix.feature.search.global.usecase

import javax.inject.Inject
import com.vallelix.usecase.model.SearchItemType

/**
 * This class determines which fields will be included in the API response
 **/
class GlobalSearchQueryProvider @Inject constructor() {
    fun provideEmbed(type: SearchItemType): String {
        return when (type) {
            SearchItemType.USER -> "users"
            SearchItemType.UPDATE -> "messages:update,messages:update.author"
            SearchItemType.POLL -> "messages:poll,messages:poll.author"
            SearchItemType.COMMENT -> "messages:comment.author,messages:comment.parent"
            SearchItemType.NEWS -> "messages:news"
            SearchItemType.PRIVATE_MESSAGE -> "conversations.lastMessage,conversations.lastMessage.author"
            SearchItemType.DOCUMENT -> "messages:file:document"
            SearchItemType.EVENT -> "messages:event"
            SearchItemType.IMAGE -> "messages:file:image"
            SearchItemType.VIDEO -> "messages:file:video"
            SearchItemType.GROUP -> "groups:basic"
            SearchItemType.BUSINESS_UNIT -> "groups:business_unit"
            SearchItemType.DEPARTMENT -> "groups:any_department"
            SearchItemType.UNKNOWN -> ""
        }
    }

    /**
     * Joins every per-type value of provideEmbed(type), except UNKNOWN's, into one comma-separated
     * string, so a new or changed per-type value has to be made here too.
     */
    fun provideEmbed(): String {
        return "users,messages:update,messages:update.author,messages:comment.author,messages:comment.parent,conversations.lastMessage,conversations.lastMessage.author,messages:news,messages:file:document,messages:event,messages:file:image,messages:file:video,groups:basic,groups:business_unit,groups:any_department,messages:poll,messages:poll.author"
    }

    fun provideType(type: SearchItemType): String {
        return when (type) {
            SearchItemType.USER -> "user"
            SearchItemType.UPDATE -> "message:update"
            SearchItemType.POLL -> "message:poll"
            SearchItemType.COMMENT -> "message:comment"
            SearchItemType.NEWS -> "message:news"
            SearchItemType.PRIVATE_MESSAGE -> "conversation>message"
            SearchItemType.DOCUMENT -> "message:file:document"
            SearchItemType.EVENT -> "message:event"
            SearchItemType.IMAGE -> "message:file:image"
            SearchItemType.VIDEO -> "message:file:video"
            SearchItemType.GROUP -> "group:basic"
            SearchItemType.BUSINESS_UNIT -> "group:business_unit"
            SearchItemType.DEPARTMENT -> "group:any_department"
            SearchItemType.UNKNOWN -> ""
        }
    }

    /**
     * Likewise lists the type value of each of the 13 non-UNKNOWN constants from
     * provideType(type), in a different order. The order does not affect mapping, because
     * GlobalSearchUseCase maps by SearchItemType.
     */
    fun provideType(): String {
        return "user,message:update,message:comment,conversation>message,message:news,message:file:document,message:event,message:file:image,message:file:video,group:basic,group:business_unit,group:any_department,message:poll"
    }

    /**
     * Returns the same map on every call, and both use cases pass it as fieldSets to
     * SearchService.search.
     */
    fun provideAllowList(): Map<String, String> = propertyAllowListMap
}

// Limits the users and groups in a response to the properties GlobalSearchMapper reads.
private val propertyAllowListMap = mapOf(
    "properties[users]" to "EID,fullName,avatarThumbnailUrl,jobTitle",
    "properties[groups]" to "EID,name,emblemThumbnailUrl,numMembers",
)
