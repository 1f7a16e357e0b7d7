package com.vallelix.module.data.model.domain

data class LinkModel(
    val eid: String,
    val title: String,
    val value: LinkValue
) {
    val linkId: String get() = eid
    val linkValue: LinkValue get() = value
}
