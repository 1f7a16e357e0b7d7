/*
 * Looks up each recipient eid through the interactor's user repository and emits one RecipientUser
 * result holding every user found.
 */
package com.vallelix.feature.compose.event

import com.vallelix.extensions.filterSome

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class ComposeEventInteractorFetchUserByEidClosure(
    private val userEIds: List<String>,
    private val interactor: ComposeEventInteractor
) : suspend (FlowCollector<ComposeEventResult.RecipientUser>) -> Unit {
    override suspend operator fun invoke(emitter: FlowCollector<ComposeEventResult.RecipientUser>) {
        // Lookups run one after another in list order; an eid whose filtered flow ends without a
        // value yields null from firstOrNull and is dropped, so the list may be shorter than
        // userEIds.
        val users = userEIds.mapNotNull {
            interactor.userRepository.getUserByEidFlow(it).filterSome().firstOrNull()
        }
        // Emits exactly once, even when no user was found.
        emitter.emit(ComposeEventResult.RecipientUser(users))
    }
}
