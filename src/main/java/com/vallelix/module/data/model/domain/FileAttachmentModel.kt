/*
 * File attachment with a name, a MIME type and a size held as a Long.
 */
package com.vallelix.module.data.model.domain

interface FileAttachmentModel : AttachmentModel {
    val name: String
    val mimeType: String
    val size: Long
}
