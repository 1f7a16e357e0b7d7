/*
 * Defines the common message contract: an id, a type and a permissions string. Two enums pair
 * constants with their string forms.
 */
package com.vallelix.module.data.model.domain

interface MessageModel {
    val eid: String
    val type: Type
    val permissions: String

    /**
     * Some constants share a string (DELETE, LOCK and END_POLL all use "delete"), so the string
     * alone does not identify a constant.
     */
    enum class MessagePermission(val permission: String) {
        DELETE("delete"),
        EDIT("edit"),
        LIKE("like"),
        CANCEL("cancel"),
        REINSTATE("reinstate"),
        LOCK("delete"),
        END_POLL("delete"),
        VOTE_POLL("vote"),
        CANCEL_EVENT("cancel"),
        REINSATE_EVENT("reinstate"),
        DUPLICATE("duplicate")
    }

    enum class Type(val type: String) {
        EVENT("event"),
        UPDATE("update"),
        POLL("poll"),
        APP_UPDATE("app_update"),
        NEWS("news"),
        COMMENT("comment"),
        PRIVATE("private"),
        ANNOUNCEMENT("announcement"),
        TASK("task"),
        UNKNOWN("unknown");
        internal companion object {
            /**
             * Matching is exact and case-sensitive. For example, "poll" gives POLL, while "Poll"
             * gives UNKNOWN.
             */
            fun fromLegacy(type: String): Type = values().find { it.type == type } ?: UNKNOWN
        }
    }
}
