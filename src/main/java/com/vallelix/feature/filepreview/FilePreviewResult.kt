/*
 * Results that the preview reducer folds into state: a started download with its id, a finished
 * download with its uri, a finished copy.
 */
package com.vallelix.feature.filepreview

import android.net.Uri

sealed class FilePreviewResult {
    data class FileDownloadStarted(val downloadId: Long) : FilePreviewResult()

    data class FileDownloadFinished(val uri: Uri) : FilePreviewResult()

    data class FileCopyFinished(val fileName: String?) : FilePreviewResult()
}
