/*
 * Holds one file-list screen state: the items, the parent folder name, loading and paging flags,
 * and one-time events for errors, navigation, opening images, folders or a file preview, and a
 * storage permission request, each wrapped in OneShot. Each instance, copies included, gets its
 * own new UiStateWithIdDelegate.
 */
package com.vallelix.feature.file.list

import com.vallelix.ui.models.FileUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class FilesListState(
    val parentFolderName: String?,
    val items: List<FileUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: OneShot<Throwable>,
    val navigation: OneShot<NavigationAction>,
    val openImagesScreen: OneShot<OpenImages>,
    val openFolderScreen: OneShot<OpenFolderFromSearch>,
    val openFilePreview: OneShot<OpenFilePreview>,
    val requestStoragePermission: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Direction of the last folder move: the reducer sets IN on NavigatedIn and OUT on
     * NavigatedOut.
     */
    enum class NavigationAction {
        IN,
        OUT
    }

    data class OpenImages(val imageUrls: List<String>, val imageNames: List<String>, val selectedPosition: Int)
    data class OpenFilePreview(val file: FileUiModel, val networkEid: String)
    data class OpenFolderFromSearch(val folderName: String, val folderEid: String)
}
