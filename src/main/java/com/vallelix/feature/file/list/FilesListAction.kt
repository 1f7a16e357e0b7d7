/*
 * Sealed set of actions for a files list; because the hierarchy is sealed, a when over
 * FilesListAction can cover every case without an else branch.
 */
package com.vallelix.feature.file.list

sealed class FilesListAction {
    data class OnFileClicked(
        val networkEid: String,
        val fileEid: String,
        val mimeType: String,
        val fileName: String,
        val url: String?,
        val isFromSearch: Boolean
    ) : FilesListAction()

    data class LoadData(
        val networkEid: String,
        val search: String?
    ) : FilesListAction()

    /**
     * Unlike LoadData, search defaults to null here, so callers may leave it out when paging.
     */
    data class LoadMore(
        val networkEid: String,
        val offset: Int,
        val search: String? = null
    ) : FilesListAction()

    object PopNavigation : FilesListAction()

    data class ChangeParentFolder(val parentFolderEid: String) : FilesListAction()
}
