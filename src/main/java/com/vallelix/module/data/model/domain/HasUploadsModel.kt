/*
 * Message model exposing a list of upload models.
 */
package com.vallelix.module.data.model.domain

interface HasUploadsModel : MessageModel {
    val uploads: List<UploadModel>
}
