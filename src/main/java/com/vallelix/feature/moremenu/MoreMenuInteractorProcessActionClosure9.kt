/*
 * Turns a failure raised upstream into a MoreMenuResult.Error that carries the same throwable, and
 * emits it to the collector.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector

internal class MoreMenuInteractorProcessActionClosure9 : suspend (FlowCollector<MoreMenuResult>, Throwable) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<MoreMenuResult>, throwable: Throwable) {
        flowCollector.emit(MoreMenuResult.Error(throwable))
    }
}
