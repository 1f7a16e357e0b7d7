/*
 * Maps a MIME type to its small icon resource and returns that resource's URI as a string.
 */
package com.vallelix.usecase

import android.content.Context
import com.vallelix.util.FileUtils
import javax.inject.Inject

class ResourceProvider @Inject constructor(private val context: Context) {

    fun resourceUriForMimeType(mimeType: String): String {
        val smallIconResId = FileUtils.getIconForMimeType(mimeType).smallIconResId
        val icon = FileUtils.resourceIdToUri(context, smallIconResId)
        return icon.toString()
    }
}
