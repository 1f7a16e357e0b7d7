/*
 * Group kinds keyed by their string form, with parsing and a check that sorts out the four basic
 * kinds.
 */
package com.vallelix.module.data.model.domain

enum class GroupType(val type: String) {
    PRIVATE("private"),
    RESTRICTED("restricted"),
    PUBLIC("public"),
    SECRET("secret"),
    NETWORK("network"),
    BASIC("basic"),
    ORGANIZATION("organization"),
    BUSINESS_UNIT("business_unit"),
    LOCAL_DEPARTMENT("local_department"),
    DEPARTMENT("department"),
    UNKNOWN("");

    companion object {
        /**
         * Scans the constants in declaration order; a null or unmatched string returns UNKNOWN.
         */
        fun parse(type: String?) = values().firstOrNull { it.type == type } ?: UNKNOWN

        /**
         * Delegates through the constant's string, so both overloads agree.
         */
        fun isBasicGroup(groupType: GroupType) = isBasicGroup(groupType.type)

        @JvmStatic
        fun isBasicGroup(groupType: String) =
            groupType == PUBLIC.type ||
                groupType == PRIVATE.type ||
                groupType == RESTRICTED.type ||
                groupType == SECRET.type
    }
}
