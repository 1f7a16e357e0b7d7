/*
 * Gson maps a recipient group JSON object into this model, reading the "EID" and "_user" keys into
 * renamed fields. The nullable parent is the same type, so a chain of ancestors nests until one
 * has no parent. The eid and type fields satisfy IApiObject.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class RecipientGroupResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    val name: String,
    val emblemThumbnailUrl: String?,
    val defaultEmblemThumbnailUrl: String?,
    val groupType: String?,
    val parent: RecipientGroupResponse?,
    @SerializedName("_user")
    val endUserMetadata: EndUserMetadata?

) : IApiObject {
    /**
     * Per-user data from "_user", with the JSON "member" flag read into isMember.
     */
    data class EndUserMetadata(
        val permissions: String,
        val role: String,
        @SerializedName("member")
        val isMember: Boolean
    )
}
