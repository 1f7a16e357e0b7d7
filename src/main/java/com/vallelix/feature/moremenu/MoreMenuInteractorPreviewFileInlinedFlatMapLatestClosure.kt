/*
 * Picks the result stream for a file preview from the permission flag and forwards all of it.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Loads the file when permission is granted, otherwise asks for the permission. */
class MoreMenuInteractorPreviewFileInlinedFlatMapLatestClosure(
    private val interactor: MoreMenuInteractor,
    private val action: MoreMenuAction.PreviewFile
) : suspend (FlowCollector<MoreMenuResult>, Boolean) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<MoreMenuResult>, hasPermission: Boolean) {
        val flow =
            if (hasPermission) {
                // With permission, the file fetched by its network and file ids becomes a preview
                // navigation result.
                interactor.getFileUseCase
                    .execute(action.networkEid, action.fileEid)
                    .let { PreviewFileNavigationFlow(it, action) }
            } else flowOf(MoreMenuResult.PermissionNeeded)
        // emitAll suspends until the chosen flow completes, and any error it raises reaches the
        // caller.
        collector.emitAll(flow)
    }
}
