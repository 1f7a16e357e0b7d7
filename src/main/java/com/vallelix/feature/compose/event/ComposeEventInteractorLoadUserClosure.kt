/*
 * Resolves one user, by the given eids or else the current user, from the first value of the
 * matching flow, then stores that user as a recipient; the collector receives nothing.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class ComposeEventInteractorLoadUserClosure(
    private val loadUser: ComposeEventActions.LoadUser,
    private val interactor: ComposeEventInteractor,
) : suspend (FlowCollector<ComposeEventResult>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<ComposeEventResult>) {
        // Without user ids the current user becomes the recipient
        val user = if (loadUser.userEIds.isNullOrEmpty()) {
            interactor.fetchCurrentUser().first()
        } else {
            interactor.fetchUserByEid(loadUser.userEIds).first()
        }
        // The cast throws if that first value is not a RecipientUser.
        interactor.saveUserRecipient(loadUser, (user as ComposeEventResult.RecipientUser).user)
    }
}
