/*
 * Lists the recognized path strings, each held by one constant.
 */
package com.vallelix.usecase.model

enum class SupportedPath(val path: String) {
    USER("user"),
    GROUP("group"),
    UPDATE("update"),
    EVENTS("events"),
    NEWS("news"),
    INBOX("inbox"),
    ORGANIZATION("organization"),
    PEOPLE("people"),
    DRIVE("drive"),
    FILES("files"),
    GROUPS("groups"),
    TASKS("tasks"),
    PAGES("pages"),
    PAGE("page"),
    POLL("poll");

    companion object {
        /**
         * Compares case-sensitively in declaration order and returns null when nothing matches:
         * "news" gives NEWS, "News" gives null.
         */
        fun parse(path: String): SupportedPath? {
            return values().firstOrNull { supportedPath ->
                supportedPath.path == path
            }
        }
    }
}
