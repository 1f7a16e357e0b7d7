/*
 * Turns one clicked-entry value into a flow of list results and forwards all of it to the
 * collector. Directories and images go to the interactor's flows, while any other mime type
 * becomes a single preview result.
 */
package com.vallelix.feature.file.list

import com.vallelix.module.data.other.isDirectoryMimeType
import com.vallelix.module.data.other.isImageMimeType
import com.vallelix.ui.models.FileUiModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Routes a clicked entry to directory navigation, the image viewer or a file preview.
class FilesListInteractorFileClickedInlinedFlatMapLatestClosure(
    private val interactor: FilesListInteractor,
    private val action: FilesListAction.OnFileClicked,
) : suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<FilesListResult>,
        value: Any?,
    ) {
        // Throws ClassCastException when the value is not an OnFileClicked action.
        val clickedAction = value as FilesListAction.OnFileClicked
        val flow = when {
            // This test runs first, so a mime type that matches both tests goes to directory
            // navigation.
            isDirectoryMimeType(clickedAction.mimeType) -> {
                interactor.navigateToDirectory(clickedAction)
            }
            isImageMimeType(clickedAction.mimeType) -> {
                interactor.openImagesScreen(clickedAction)
            }
            else -> {
                val fileUiModel = FileUiModel(
                    action.fileName,
                    "",
                    action.mimeType,
                    "",
                    action.url,
                )
                flowOf(
                    FilesListResult.OpenFilePreview(
                        fileUiModel,
                        action.networkEid,
                    ),
                )
            }
        }
        // Suspends until the chosen flow completes, and forwards its results in order.
        collector.emitAll(flow)
    }
}
