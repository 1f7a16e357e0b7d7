package com.vallelix.module.data.model.domain

import android.net.Uri

/**
 * A file picked on the device that is to be uploaded.
 */
class LocalAttachment(val type: Type) {
    var fileUri: Uri? = null
    var fileName: String? = null
    var fileSize: String? = null
    var mimeType: String? = null
    var fileUrl: String? = null

    enum class Type { SELECTED_IMAGE_FILE }
}
