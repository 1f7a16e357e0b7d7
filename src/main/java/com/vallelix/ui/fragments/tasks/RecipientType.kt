/*
 * Recipient kinds, each paired with its lowercase string form in type.
 */
package com.vallelix.ui.fragments.tasks

enum class RecipientType(val type: String) {
    NETWORK("network"),
    USER("user"),
    GROUP("group"),
    NONE("none")
}
