/*
 * Builds a stream of lockout models from the stored lockout state, the activity control toggle,
 * the active network and the active user. A user counts as locked out only when the toggle is on,
 * the statement is not accepted and daily usage is over.
 */
package com.vallelix.feature.activitycontrol.usecase

import com.vallelix.extensions.filterSome
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.activitycontrol.LockoutState
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.util.combineLatestWithPair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class CheckIsUserLockedOutUseCase @Inject constructor(
    private val networkRepositoryRx: NetworkRepositoryCo,
    private val userRepository: UserRepository,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val lockoutRepository: LockoutRepository
) {
    fun execute(): Flow<LockoutModel> =
        lockoutRepository.lockoutFlow
            .distinctUntilChanged()
            .combineLatestWithPair(
                featureToggleRepository.combinedTogglesFlow
                    .map { toggles -> toggles.activityControl }
                    .distinctUntilChanged()
            )
            .transformLatest { (lockoutState, isActivityControlPauseEnabled) ->
                networkRepositoryRx.getActiveNetworkFlow()
                    .combineLatestWithPair(userRepository.activeUserFlow.filterSome())
                    .map { (activeNetwork, activeUser) ->
                        val isUserLockedOut = isActivityControlPauseEnabled && isLockedOut(lockoutState)
                        LockoutModel(
                            isUserLockedOut = isUserLockedOut,
                            pushState = lockoutState.pushState,
                            networkEid = activeNetwork.eid,
                            userEid = activeUser.eid
                        )
                    }.also {
                        emitAll(it)
                    }
            }
            .distinctUntilChanged()

    private fun isLockedOut(lockoutState: LockoutState) = run {
        lockoutState.isStatementAccepted.not() &&
            lockoutState.dailyUsageOver
    }
}
