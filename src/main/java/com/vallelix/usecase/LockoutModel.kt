/*
 * Holds whether a user is locked out, with push state, for one network and user.
 */
package com.vallelix.usecase

import com.vallelix.feature.activitycontrol.LockoutState

data class LockoutModel(
    val isUserLockedOut: Boolean,
    val pushState: LockoutState.PushState,
    val networkEid: String,
    val userEid: String
)
