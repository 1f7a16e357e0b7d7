/*
 * Exposes an untyped upstream as a flow of CommentThreadResult by collecting it through a
 * UserThreadCollector, built afresh on each collect with the given user and interactor.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.UserModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// UserThreadFlow: maps a flow through UserThreadCollector

class UserThreadFlow(
    private val upstream: Flow<Any?>,
    private val user: UserModel,
    private val interactor: ThreadInteractor
) : Flow<CommentThreadResult> {
    override suspend fun collect(collector: FlowCollector<CommentThreadResult>) {
        // The upstream runs only when this flow is collected, and each collection gets its own
        // collector instance.
        upstream.collect(UserThreadCollector(collector, user, interactor))
    }
}
