/*
 * Pairs each of two group actions with its permission string.
 */
package com.vallelix.module.data.model.domain

enum class GroupPermission(val permission: String) {
    GROUP_REQUEST_MEMBERSHIP("group_request_membership"),
    LEAVE_GROUP("leave_group")
}
