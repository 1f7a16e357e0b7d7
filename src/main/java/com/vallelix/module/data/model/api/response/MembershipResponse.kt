/*
 * Membership role; isAdmin holds only for the exact string admin, so a null role gives false.
 */
package com.vallelix.module.data.model.api.response

data class MembershipResponse(
    val role: String?
) {
    val isAdmin: Boolean get() = role == "admin"
}
