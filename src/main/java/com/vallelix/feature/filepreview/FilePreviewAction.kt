/*
 * The actions the file preview takes: start a download, show a downloaded file's URI, or copy a
 * content URI to external storage.
 */
package com.vallelix.feature.filepreview

import android.net.Uri

sealed class FilePreviewAction {
    data class StartFileDownload(
        val networkEid: String,
        val fileUrl: String,
        val fileName: String,
        val mimeType: String
    ) : FilePreviewAction()

    data class DisplayPreview(val uri: Uri) : FilePreviewAction()

    data class CopyFileToExternalStorage(val fileName: String, val contentUri: Uri) : FilePreviewAction()
}
