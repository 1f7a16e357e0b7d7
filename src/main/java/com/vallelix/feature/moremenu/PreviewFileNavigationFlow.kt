/*
 * Exposes a file model flow as a navigation flow, pairing each file with the preview action that
 * supplies its network id.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.domain.FileModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Turns each loaded file into a navigation to its preview. */
class PreviewFileNavigationFlow(
    private val upstream: Flow<FileModel>,
    private val action: MoreMenuAction.PreviewFile
) : Flow<MoreMenuResult.Navigation> {
    override suspend fun collect(collector: FlowCollector<MoreMenuResult.Navigation>) {
        // Each collect call wraps the caller's collector in a new mapping collector.
        upstream.collect(PreviewFileNavigationCollector(collector, action))
    }
}
