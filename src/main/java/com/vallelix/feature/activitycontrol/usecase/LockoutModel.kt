/*
 * Lockout decision plus push state and the network and user identifiers it applies to.
 */
package com.vallelix.feature.activitycontrol.usecase

import com.vallelix.feature.activitycontrol.LockoutState

data class LockoutModel(
    val isUserLockedOut: Boolean,
    val pushState: LockoutState.PushState,
    val networkEid: String,
    val userEid: String
)
