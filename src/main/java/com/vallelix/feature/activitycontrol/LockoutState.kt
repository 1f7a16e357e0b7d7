/*
 * Holds a push state, whether the statement is accepted, and whether daily usage is over.
 */
package com.vallelix.feature.activitycontrol

data class LockoutState(
    val pushState: PushState,
    val isStatementAccepted: Boolean,
    val dailyUsageOver: Boolean
) {

    enum class PushState {
        UNKNOWN,
        ACTIVE,
        INACTIVE,
        REDIRECT
    }
}
