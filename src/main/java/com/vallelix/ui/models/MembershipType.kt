package com.vallelix.ui.models

/**
 * The viewer's membership of a group; type is the name the timeline mapper matches.
 */
enum class MembershipType(val type: String) {
    MEMBER("MEMBER"),
    PENDING_MEMBERSHIP("PENDING_MEMBERSHIP"),
    JOIN_GROUP("JOIN_GROUP"),
    REQUEST_MEMBERSHIP("REQUEST_MEMBERSHIP"),
    NON_MEMBER("NO_MEMBERSHIP")
}
