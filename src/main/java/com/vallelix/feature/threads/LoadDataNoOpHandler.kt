package com.vallelix.feature.threads

import kotlinx.coroutines.flow.FlowCollector

internal class LoadDataNoOpHandler {
    /**
     * Used where a load failure must not surface as a result.
     */
    operator fun invoke(
        collector: FlowCollector<CommentThreadResult>,
        e: Throwable
    ) {
        // The error is swallowed without emitting anything.
    }
}
