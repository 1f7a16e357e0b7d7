/*
 * Wraps FileUtils lookups for content given as a URI string, using an injected Context, and
 * decides which MIME types can be previewed inside the app.
 */
package com.vallelix.util.helper

import android.content.Context
import com.vallelix.extensions.toUri
import com.vallelix.util.FileUtils
import javax.inject.Inject

class MimeTypeHelper @Inject constructor(private val context: Context) {

    fun getFileNameAndSizeBytes(uri: String): Pair<String?, Long> =
        FileUtils.getFileNameAndSizeBytes(context, uri.toUri())

    fun getMimeType(uri: String): String = FileUtils.getMimeType(context, uri.toUri())

    @Suppress("MagicNumber")
    fun inAppPreviewSupported(mimeType: String): Boolean {
        // Exact, case-sensitive match against nine types; values such as "image/JPEG" or
        // "image/webp" return false.
        return when (mimeType) {
            "video/mpeg" -> true
            "video/webm" -> true
            "image/jpeg" -> true
            "application/pdf" -> true
            "image/bmp" -> true
            "image/gif" -> true
            "image/png" -> true
            "video/quicktime" -> true
            "video/mp4" -> true
            else -> false
        }
    }
}
