/*
 * Models a search result body parsed by Gson: _embedded holds the matching items grouped by
 * category, and _meta holds a hit count for each category. Embedded and Meta.NumberOfHits pair up
 * by category, but their JSON keys differ, with plural list keys such as messages:update against
 * singular count keys such as message:update.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a key missing from the JSON leaves a non-null property null.
 */
data class SearchResponse(
    @SerializedName("_embedded") val embedded: Embedded,
    @SerializedName("_meta") val meta: Meta
) {
    /**
     * Every message category shares MessageResponse and differs only by its JSON key, so a new
     * message category needs its own key here.
     */
    data class Embedded(
        val users: List<SearchUserResponse>,
        @SerializedName("messages:update") val updates: List<MessageResponse>,
        @SerializedName("messages:poll") val polls: List<MessageResponse>,
        @SerializedName("messages:comment") val comments: List<MessageResponse>,
        val conversations: List<SearchConversationResponse>,
        @SerializedName("messages:news") val news: List<MessageResponse>,
        @SerializedName("messages:file:document") val documents: List<MessageResponse>,
        @SerializedName("messages:event") val events: List<MessageResponse>,
        @SerializedName("messages:file:image") val images: List<MessageResponse>,
        @SerializedName("messages:file:video") val videos: List<MessageResponse>,
        @SerializedName("groups:basic") val groups: List<SearchGroupResponse>,
        @SerializedName("groups:business_unit") val businessUnits: List<SearchBusinessUnitResponse>,
        @SerializedName("groups:any_department") val departments: List<SearchDepartmentResponse>
    )

    data class Meta(
        @SerializedName("numHits") val numberOfHits: NumberOfHits
    ) {
        /**
         * Private messages are counted under conversation>message rather than a conversation key,
         * so a new category needs both key forms matched.
         */
        data class NumberOfHits(
            @SerializedName("user") val users: Int,
            @SerializedName("message:update") val updates: Int,
            @SerializedName("message:poll") val polls: Int,
            @SerializedName("message:comment") val comments: Int,
            @SerializedName("conversation>message") val privateMessages: Int,
            @SerializedName("message:news") val news: Int,
            @SerializedName("message:file:document") val documents: Int,
            @SerializedName("message:event") val events: Int,
            @SerializedName("message:file:image") val images: Int,
            @SerializedName("message:file:video") val videos: Int,
            @SerializedName("group:basic") val groups: Int,
            @SerializedName("group:business_unit") val businessUnits: Int,
            @SerializedName("group:any_department") val departments: Int
        )
    }
}
