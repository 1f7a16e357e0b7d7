/*
 * Builds a request body that streams the file at a string URI through the content resolver,
 * labelled with the given MIME type.
 */
package com.vallelix.usecase.uploader

import android.content.Context
import com.vallelix.extensions.toUri
import com.vallelix.module.data.model.api.other.FileUriRequestBody
import okhttp3.MediaType.Companion.toMediaType
import javax.inject.Inject

class FileRequestBodyFactory @Inject constructor(
    private val context: Context
) {

    fun getBody(uri: String, mimeType: String) = FileUriRequestBody(
        mimeType.toMediaType(),
        context.contentResolver,
        uri.toUri()
    )
}
