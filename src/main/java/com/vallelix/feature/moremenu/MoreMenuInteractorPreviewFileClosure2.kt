/*
 * Reports an exception downstream as an Error result on the given collector instead of rethrowing
 * it.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector

internal class MoreMenuInteractorPreviewFileClosure2 : suspend (FlowCollector<MoreMenuResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<MoreMenuResult>, exception: Throwable) {
        collector.emit(MoreMenuResult.Error(exception))
    }
}
