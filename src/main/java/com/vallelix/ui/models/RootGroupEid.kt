/*
 * Pairs each root group constant with its identifier string for exact-match lookup.
 */
package com.vallelix.ui.models

enum class RootGroupEid(val group: String) {

    ALL_PEOPLE("ALL_PEOPLE"),
    NETWORK("NETWORK"),
    BUSINESS_UNIT("BUSINESS_UNIT"),
    GLOBAL_DEPARTMENT("GLOBAL_DEPARTMENT"),
    BASIC_GROUPS("BASIC_GROUPS");

    companion object {
        /**
         * Null, unknown or differently cased input returns null.
         */
        fun parse(string: String?): RootGroupEid? = entries.firstOrNull { it.group == string }
    }
}
