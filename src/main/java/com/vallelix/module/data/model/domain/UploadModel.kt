package com.vallelix.module.data.model.domain

/**
 * A file being uploaded for a message: localUri is where it is read from, extra the upload type
 * ("image", "video", "file") when one was asked for.
 */
data class UploadModel(
    val id: Long,
    val messageId: String,
    val name: String,
    val mimeType: String,
    val localUri: String,
    val size: Long,
    val extra: String?,
    val state: State,
    val existing: Boolean = false
) {
    val uri: String get() = localUri
    val uploadType: String? get() = extra

    sealed class State {
        object Scheduled : State()
        data class InProgress(val progress: Int) : State()
        data class Finished(val uploadEid: String) : State()
        object Failed : State()
    }
}
