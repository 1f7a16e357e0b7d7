/*
 * Adapts a collector of parent-loaded results so that each restrictable model, null included,
 * reaches it wrapped as a ParentLoaded result.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Block of code inside: checkIfLocked
 */
internal class CheckIfLockedCollector(
    private val collector: FlowCollector<CommentThreadResult.ParentLoaded>
) : FlowCollector<RestrictableModel?> {
    override suspend fun emit(value: RestrictableModel?) {
        collector.emit(CommentThreadResult.ParentLoaded(parent = value))
    }
}
