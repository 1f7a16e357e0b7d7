/*
 * Result of an upload: the stored file's EID and type, usable wherever an IApiObject is expected.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class FileUploadResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String
) : IApiObject
