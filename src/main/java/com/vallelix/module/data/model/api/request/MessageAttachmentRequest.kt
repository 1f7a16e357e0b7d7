/*
 * Request item naming an attachment by its EID, written under the JSON key EID.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

data class MessageAttachmentRequest(
    @SerializedName("EID") val id: String
)
