/*
 * Turns a thread subscription failure into a single LoadingFailed result that carries the
 * throwable and is emitted to the collector.
 */
package com.vallelix.feature.threads

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeToThreadFailureHandler {
    suspend operator fun invoke(
        collector: FlowCollector<CommentThreadResult>,
        e: Throwable
    ) {
        collector.emit(value = CommentThreadResult.LoadingFailed(e = e))
    }
}
