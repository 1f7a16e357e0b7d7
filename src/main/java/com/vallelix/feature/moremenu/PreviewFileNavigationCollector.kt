/*
 * Converts each loaded file model into a navigation result that opens its preview, tagged with the
 * action's network id.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.ui.navigation.NavigateToFilePreview
import kotlinx.coroutines.flow.FlowCollector

class PreviewFileNavigationCollector(
    private val downstream: FlowCollector<MoreMenuResult.Navigation>,
    private val action: MoreMenuAction.PreviewFile
) : FlowCollector<FileModel> {
    override suspend fun emit(value: FileModel) {
        // Requires a non-null fileUrl, because a null value throws before anything is emitted.
        downstream.emit(
            MoreMenuResult.Navigation(
                NavigateToFilePreview(
                    value.fileUrl!!,
                    value.filename,
                    value.mimeType,
                    action.networkEid
                )
            )
        )
    }
}
