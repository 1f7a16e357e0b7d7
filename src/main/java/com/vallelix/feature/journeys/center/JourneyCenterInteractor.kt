/*
 * Turns journey-center actions into results: each action type is filtered out of the shared action
 * stream, handled by its own method, and the resulting flows are merged into one. Through
 * flatMapLatest, a new action of a type cancels the still-running flow started by the previous
 * action of that same type.
 */
package com.vallelix.feature.journeys.center

import com.vallelix.extensions.filterSome
import com.vallelix.feature.moremenu.UserProfileUiModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class JourneyCenterInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val networkRepositoryRx: NetworkRepositoryCo
) : CoInteractor<JourneyCenterAction, JourneyCenterResult> {
    override fun actionProcessor(action: Flow<JourneyCenterAction>): Flow<JourneyCenterResult> =
        merge(
            action.filterIsInstance<JourneyCenterAction.UpdateLoadingState>().flatMapLatest { updateLoadingState(it) },
            action.filterIsInstance<JourneyCenterAction.Subscribe>().flatMapLatest { loadUserProfile() },
            action.filterIsInstance<JourneyCenterAction.OnError>().flatMapLatest { onError(it) },
        )

    /**
     * Emits a fresh profile each time the user or the network flow emits, but only after both have
     * emitted once; any upstream exception becomes one Error result and ends this flow.
     */
    fun loadUserProfile(): Flow<JourneyCenterResult> =
        combine(userRepository.activeUserFlow.filterSome(), networkRepositoryRx.getActiveNetworkFlow()) { user, network ->
            val profile = UserProfileUiModel(
                user.headerBackgroundUrl.orEmpty(),
                user.headerBackgroundUrl,
                user.avatarUrl.orEmpty(),
                user.name.firstName.orEmpty(),
                user.pronouns,
                user.jobTitle.orEmpty(),
                network.name
            )
            // The header URL is passed twice, once defaulted to empty and once as is, possibly
            // null.
            JourneyCenterResult.UserProfileLoaded(profile)
        }.catch<JourneyCenterResult> { emit(JourneyCenterResult.Error(it)) }

    /**
     * The closure object serves as the flow body, so it runs again for each collector.
     */
    fun updateLoadingState(state: JourneyCenterAction.UpdateLoadingState): Flow<JourneyCenterResult> =
        flow(JourneyCenterInteractorUpdateLoadingStateClosure(state))

    fun onError(e: JourneyCenterAction.OnError): Flow<JourneyCenterResult> =
        flow(JourneyCenterInteractorOnErrorClosure(e))
}
