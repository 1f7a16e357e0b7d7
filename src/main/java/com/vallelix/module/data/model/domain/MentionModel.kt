package com.vallelix.module.data.model.domain

data class MentionModel(
    val start: Int,
    val length: Int,
    val eid: String,
    val type: Type
) {
    enum class Type(val type: String) {
        USER("user"),
        GROUP("group"),
        UNKNOWN("unknown");

        companion object {
            fun fromString(type: String?) = values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
