/*
 * Wraps a flow of users so each emitted user reaches the downstream collector as a one-user
 * RecipientUser result; FetchCurrentUserCollector does the mapping once collect is called.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.UserModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorFetchCurrentUserInlinedMapClosure(private val flow: Flow<UserModel>) :
    Flow<ComposeEventResult.RecipientUser> {
    override suspend fun collect(collector: FlowCollector<ComposeEventResult.RecipientUser>) =
        flow.collect(FetchCurrentUserCollector(collector))
}
