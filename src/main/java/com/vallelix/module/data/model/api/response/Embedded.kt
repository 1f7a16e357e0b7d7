/*
 * Holds an optional user plus optional network and network-invite lists.
 */
package com.vallelix.module.data.model.api.response

data class Embedded(
    val user: UserResponse?,
    val networks: List<NetworkResponse>?,
    val networkInvites: List<NetworkResponse>?
)
