/*
 * Emits whether the active user is locked out, together with the push state and the active network
 * and user eids. The latest lockout state and activity-control toggle are combined first. For each
 * new pair, switchMap drops the previous inner stream and subscribes again to the active network
 * and the active user. The user stream skips empty optionals, so nothing is emitted until a user
 * exists.
 */
package com.vallelix.usecase

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.activitycontrol.LockoutState
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import com.vallelix.util.combineLatestWithPair
import io.reactivex.rxjava3.core.Observable

class CheckIsUserLockedOutUseCase(
    private val networkRepositoryRx: NetworkRepositoryRx,
    private val userRepository: UserRepository,
    private val featureToggleRepository: FeatureToggleRepository,
    private val lockoutRepository: LockoutRepository,
) {
    fun execute(): Observable<LockoutModel> {
        // publish().refCount() shares one upstream subscription among all subscribers of the
        // returned Observable while any remain subscribed; each call to execute builds a new
        // chain.
        return combineLatestWithPair(
            lockoutRepository.observeLockout()
                .distinctUntilChanged(),
            featureToggleRepository.observeCombinedToggles()
                .map { it.activityControl }
                .distinctUntilChanged(),
        )
            .switchMap { (lockoutState, isActivityControlEnabled) ->
                combineLatestWithPair(
                    networkRepositoryRx.observeActiveNetwork(),
                    userRepository.observeActiveUser().filterSome(),
                )
                    .map { (network, user) ->
                        LockoutModel(
                            isUserLockedOut = isActivityControlEnabled && lockoutState.isLockedOut(),
                            pushState = lockoutState.pushState,
                            networkEid = network.eid,
                            userEid = user.eid,
                        )
                    }
            }
            .distinctUntilChanged()
            .publish()
            .refCount()
    }

    /**
     * A user is locked out only when the statement is not accepted and daily usage is over, and
     * only while activity control is enabled.
     */
    private fun LockoutState.isLockedOut(): Boolean =
        !isStatementAccepted && dailyUsageOver
}
