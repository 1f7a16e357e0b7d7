package com.vallelix.module.data.model.api.other

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.FileNotFoundException

/**
 * Streams the content behind a content or file Uri as a request body, without loading it into memory.
 */
class FileUriRequestBody(
    private val contentType: MediaType?,
    private val contentResolver: ContentResolver,
    private val uri: Uri
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    /**
     * -1 marks the length as unknown, also when no descriptor opens; AssetFileDescriptor.length
     * may itself be -1.
     */
    override fun contentLength(): Long =
        contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1

    override fun writeTo(sink: BufferedSink) {
        // Opens a fresh stream on every call, so the body can be written again on a retry; use
        // closes it.
        val input = contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.source().use { sink.writeAll(it) }
    }
}
