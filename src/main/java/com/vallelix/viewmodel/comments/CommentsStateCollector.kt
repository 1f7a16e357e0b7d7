/*
 * Acts as the filtering stage of CommentsListInteractorClosure, sitting between the upstream state
 * flow and the caller's collector.
 */
package com.vallelix.viewmodel.comments

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.FlowCollector

class CommentsStateCollector(
    private val collector: FlowCollector<Optional<RestrictableModel.State>>
) : FlowCollector<Optional<RestrictableModel.State>> {
    override suspend fun emit(value: Optional<RestrictableModel.State>) {
        val state = value.toNullable()

        // Pass on only present states that don't have comments disabled
        if (state != null && !state.isCommentsDisabled) {
            // Emits the original Optional rather than the unwrapped state, so the element type
            // stays unchanged.
            collector.emit(value)
        }
    }
}
