package com.vallelix.module.data.model.domain

data class TagModel(
    val eid: String,
    val recommended: Recommended
) {
    data class Recommended(val name: String)
}
