/*
 * Wraps a flow of optional states so each value passes through CommentsStateCollector before
 * reaching the caller.
 */
package com.vallelix.viewmodel.comments

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentsListInteractorClosure(
    private val upstream: Flow<Optional<RestrictableModel.State>>
) : Flow<Optional<RestrictableModel.State>> {
    override suspend fun collect(collector: FlowCollector<Optional<RestrictableModel.State>>) {
        // Each collect call starts its own collection of upstream.
        upstream.collect(CommentsStateCollector(collector))
    }
}
