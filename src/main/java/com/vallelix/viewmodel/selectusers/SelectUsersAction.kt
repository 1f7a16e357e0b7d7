/*
 * Defines the actions of a user-selection screen: subscribing to a network's users with search and
 * filters, preselecting, paging and toggling a single user.
 */
package com.vallelix.viewmodel.selectusers

sealed class SelectUsersAction {
    data class SubscribeToData(
        val networkEid: String,
        val search: String?,
        val filteredEids: Set<String>,
        val excludeCurrentUser: Boolean
    ) : SelectUsersAction()

    data class PreselectUsers(
        val networkEid: String,
        val preSelectedEids: Collection<String>
    ) : SelectUsersAction()

    /**
     * search defaults to null when omitted.
     */
    data class LoadNextPage(
        val networkEid: String,
        val search: String? = null
    ) : SelectUsersAction()

    data class ToggleSelection(
        val userEid: String,
        val shouldSelect: Boolean
    ) : SelectUsersAction()
}
