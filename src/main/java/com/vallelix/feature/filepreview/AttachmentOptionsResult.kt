/*
 * Outcomes of one download request, folded into AttachmentOptionsState by the reducer.
 */
package com.vallelix.feature.filepreview

sealed class AttachmentOptionsResult {
    data class Error(val error: Throwable) : AttachmentOptionsResult()
    object DownloadStarted : AttachmentOptionsResult()
}
