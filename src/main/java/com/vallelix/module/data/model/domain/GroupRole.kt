/*
 * Turns role strings into roles, and sends anything it does not recognise to UNKNOWN.
 */
package com.vallelix.module.data.model.domain

enum class GroupRole(val role: String) {
    ADMIN("admin"),
    WANNABEE("wannabee"),
    MEMBER("member"),
    INVITEE("invitee"),
    GUEST("guest"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Admin" falls through to the else branch and
         * returns UNKNOWN.
         */
        fun fromString(role: String): GroupRole {
            return when (role) {
                ADMIN.role -> ADMIN
                WANNABEE.role -> WANNABEE
                MEMBER.role -> MEMBER
                INVITEE.role -> INVITEE
                GUEST.role -> GUEST
                UNKNOWN.role -> UNKNOWN
                else -> UNKNOWN
            }
        }
    }
}
