/*
 * Turns a load failure into a single LoadingFailed result that carries the original throwable and
 * is emitted to the collector.
 */
package com.vallelix.feature.threads

import kotlinx.coroutines.flow.FlowCollector

internal class LoadDataFailureHandler {
    suspend operator fun invoke(
        collector: FlowCollector<CommentThreadResult>,
        e: Throwable
    ) {
        collector.emit(value = CommentThreadResult.LoadingFailed(e = e))
    }
}
