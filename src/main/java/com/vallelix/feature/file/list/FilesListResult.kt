/*
 * Sealed set of results a files list can report: loading markers, loaded items, paging and error
 * state, folder navigation, and requests to open images, a preview or storage permission, so a
 * when over it can be exhaustive.
 */
package com.vallelix.feature.file.list

import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.ui.models.FileUiModel

sealed class FilesListResult {
    object LoadingStarted : FilesListResult()
    object LoadingFinished : FilesListResult()
    data class ItemsLoaded(
        val isFromSearch: Boolean,
        val items: List<FileModel>
    ) : FilesListResult()

    data class HasMoreChanged(val hasMore: Boolean) : FilesListResult()
    data class Error(val error: Throwable) : FilesListResult()
    data class NavigatedIn(val folderName: String, val folderEid: String) : FilesListResult()
    /**
     * Unlike NavigatedIn, folderName is nullable here, so consumers must handle a missing name.
     */
    data class NavigatedOut(val folderName: String?, val folderEid: String) : FilesListResult()
    data class OpenFolderFromSearch(val folderName: String, val folderEid: String) : FilesListResult()
    /**
     * URLs and names are separate lists, so pairing them by index depends on matching order and
     * length.
     */
    data class OpenImages(
        val imageUrls: List<String>,
        val imageNames: List<String>,
        val selectedPosition: Int
    ) : FilesListResult()

    data class OpenFilePreview(val file: FileUiModel, val networkEid: String) : FilesListResult()
    object RequestStoragePermission : FilesListResult()
}
