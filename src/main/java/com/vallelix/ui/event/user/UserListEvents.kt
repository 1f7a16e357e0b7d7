/*
 * Sealed set of user-list UI events: two data classes each carrying a network id and a second id,
 * and one argument-free object.
 */
package com.vallelix.ui.event.user

import com.vallelix.ui.event.UiEvents

sealed class UserListEvents: UiEvents {
    data class NavigateToUserDetail(
        val networkId: String,
        val eid: String
    ): UserListEvents()

    data class NavigateToConversation(
        val networkId: String,
        val recipientEid: String
    ): UserListEvents()

    object BlockNavigateToAnonymizedUser: UserListEvents()
}
