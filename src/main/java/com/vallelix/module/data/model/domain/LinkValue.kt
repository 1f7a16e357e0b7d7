package com.vallelix.module.data.model.domain

sealed class LinkValue {
    data class UrlModel(val linkUrl: String, val value: String) : LinkValue() {
        val url: String get() = value
    }

    data class FileModel(
        val fileEid: String,
        val eid: String,
        val originalName: String,
        val mimeType: String,
        val url: String,
        val dateModified: Long
    ) : LinkValue()
}
