/*
 * Plain display data for one file entry; url and description may be absent.
 */
package com.vallelix.ui.models

data class FileUiModel(
    val title: String,
    val fileEid: String,
    val mimeType: String,
    val description: CharSequence?,
    val url: String?
)
