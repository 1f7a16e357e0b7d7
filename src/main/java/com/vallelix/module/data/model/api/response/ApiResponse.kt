package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The reply to a create or edit: the EID and type of the object the server stored.
 */
data class ApiResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    val data: Data? = null
) : IApiObject {

    /** What the server created beside the object: a new message to a person starts a conversation. */
    data class Data(val conversation: ConversationCreatedResponse?)
}
