/*
 * Keeps the lockout state in a StateFlow and lets callers change one part at a time. Each setter
 * copies the current value with its change and emits it, so lockoutFlow collectors see the latest
 * state.
 */
package com.vallelix.feature.activitycontrol

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

class LockoutRepository {

    private val lockoutStateFlow: MutableStateFlow<LockoutState> = MutableStateFlow(initialState)

    val lockoutFlow: Flow<LockoutState>
        get() = lockoutStateFlow.asSharedFlow()

    @Synchronized
    fun setPushState(pushState: LockoutState.PushState) {
        val result = lockoutStateFlow.value.copy(
            pushState = pushState
        )

        lockoutStateFlow.tryEmit(result)
    }

    @Synchronized
    fun setActivityStatementAccepted(isAccepted: Boolean) {
        // Setting acceptance also forces pushState to REDIRECT.
        val result = lockoutStateFlow.value.copy(
            pushState = LockoutState.PushState.REDIRECT,
            isStatementAccepted = isAccepted
        )

        lockoutStateFlow.tryEmit(result)
    }

    @Synchronized
    fun setDailyUsageExceed(isExceed: Boolean) {
        val result = lockoutStateFlow.value.copy(
            dailyUsageOver = isExceed
        )

        lockoutStateFlow.tryEmit(result)
    }

    @Synchronized
    fun reset() {
        lockoutStateFlow.tryEmit(initialState)
    }

    /**
     * Being a getter, it can be read by the lockoutStateFlow initializer above, and it builds a
     * new state on each call.
     */
    private val initialState: LockoutState
        get() = LockoutState(LockoutState.PushState.UNKNOWN, false, false)
}
