/*
 * Acts as a suspend lambda that relays the interactor's flow for a PreviewFile action into the
 * given collector.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the file preview flow for each PreviewFile action
class MoreMenuInteractorProcessActionInlinedFlatMapLatestClosure5(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<Any?>, MoreMenuAction.PreviewFile) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, file: MoreMenuAction.PreviewFile) {
        // emitAll re-emits each value in order and suspends until the preview flow completes.
        collector.emitAll(interactor.previewFile(file))
    }
}
