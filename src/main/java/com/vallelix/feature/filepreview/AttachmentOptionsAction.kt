/*
 * Actions for the attachment options screen; one requests a download.
 */
package com.vallelix.feature.filepreview

sealed class AttachmentOptionsAction {
    data class StartFileDownload(val fileName: String, val url: String, val mimeType: String) : AttachmentOptionsAction()
}
