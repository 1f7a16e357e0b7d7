/*
 * Turns screen calls into FilesListAction posts for the interactor and folds each FilesListResult
 * into a new FilesListState. Public methods only post actions, and the reducer is the one place
 * state changes, with each branch copying the previous state. The network id read at construction
 * goes into every load and file-click action. Loaded FileModels become FileUiModels inside the
 * reducer.
 */
package com.vallelix.feature.file.list

import javax.inject.Inject
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.isDirectory
import com.vallelix.ui.models.FileUiModel
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class FilesListViewModel @Inject constructor(
    interactor: FilesListInteractor,
    sharedStorageUtils: SharedStorageUtils,
    private val filesStringProvider: FilesStringProvider,
    private val dateUtil: DateUtil
) : CoViewModel<FilesListAction, FilesListResult, FilesListState>(interactor) {

    override fun getDefaultState(): FilesListState {
        return FilesListState(
            parentFolderName = null,
            items = emptyList(),
            isLoading = false,
            isLastPage = false,
            error = OneShot.empty(),
            navigation = OneShot.empty(),
            openImagesScreen = OneShot.empty(),
            openFolderScreen = OneShot.empty(),
            openFilePreview = OneShot.empty(),
            requestStoragePermission = OneShot.empty()
        )
    }

    /**
     * Makes initFiles act once: the first call picks the parent folder and loads, and later calls
     * do nothing.
     */
    private var isInited: Boolean = false

    /**
     * Read once at construction; the !! throws if no network id is stored, so the view model
     * cannot be built without one.
     */
    private var networkEid: String = sharedStorageUtils.networkEid!!

    override fun stateReducer(): (FilesListState, FilesListResult) -> FilesListState = { prevState, result ->
        when (result) {
            FilesListResult.LoadingStarted -> {
                prevState.copy(isLoading = true)
            }
            FilesListResult.LoadingFinished -> {
                prevState.copy(isLoading = false)
            }
            is FilesListResult.Error -> {
                // An error clears isLoading itself as well as carrying the throwable.
                prevState.copy(isLoading = false, error = OneShot(result.error))
            }
            is FilesListResult.ItemsLoaded -> {
                // Replaces the whole list rather than appending, so each ItemsLoaded must carry
                // every item to show; isFromSearch picks the subtitle form in toUiModel.
                prevState.copy(items = result.items.map { toUiModel(it, result.isFromSearch) })
            }
            is FilesListResult.HasMoreChanged -> {
                // Stored inverted: hasMore true gives isLastPage false.
                prevState.copy(isLastPage = !result.hasMore)
            }
            is FilesListResult.NavigatedIn -> {
                prevState.copy(parentFolderName = result.folderName, navigation = OneShot(FilesListState.NavigationAction.IN))
            }
            is FilesListResult.NavigatedOut -> {
                prevState.copy(parentFolderName = result.folderName, navigation = OneShot(FilesListState.NavigationAction.OUT))
            }
            is FilesListResult.OpenImages -> {
                prevState.copy(openImagesScreen = OneShot(FilesListState.OpenImages(result.imageUrls, result.imageNames, result.selectedPosition)))
            }
            is FilesListResult.OpenFilePreview -> {
                prevState.copy(openFilePreview = OneShot(FilesListState.OpenFilePreview(result.file, result.networkEid)))
            }
            is FilesListResult.OpenFolderFromSearch -> {
                prevState.copy(openFolderScreen = OneShot(FilesListState.OpenFolderFromSearch(result.folderName, result.folderEid)))
            }
            is FilesListResult.RequestStoragePermission -> {
                prevState.copy(requestStoragePermission = OneShot(Unit))
            }
        }
    }

    fun initFiles(parentEid: String, folderQuery: String?) {
        if (!isInited) {
            // Posted ahead of the loads, which carry only the network id and query, not a parent
            // id.
            postAction(FilesListAction.ChangeParentFolder(parentEid))
            loadFiles(folderQuery)
        }
        isInited = true
    }

    /**
     * Posts a full LoadData and then page 0, both with the same query, which may be null.
     */
    fun loadFiles(query: String? = null) {
        postAction(FilesListAction.LoadData(networkEid, query))
        postAction(FilesListAction.LoadMore(networkEid, 0, query))
    }

    /**
     * Unlike loadFiles, posts only the page request and no LoadData; page is passed as given.
     */
    fun loadMore(page: Int, query: String? = null) {
        postAction(FilesListAction.LoadMore(networkEid, page, query))
    }

    fun parentFolderClicked() {
        postAction(FilesListAction.PopNavigation)
    }

    fun onFileClicked(file: FileUiModel, isFromSearch: Boolean) {
        // Sends the file's id, type, title and url rather than the model itself.
        postAction(FilesListAction.OnFileClicked(networkEid, file.fileEid, file.mimeType, file.title, file.url, isFromSearch))
    }

    private fun toUiModel(model: FileModel, isFromSearch: Boolean): FileUiModel {
        return FileUiModel(
            model.name,
            model.eid,
            model.mimeType,
            if (isFromSearch) {
                filesStringProvider.formatPath(model.path)
            } else if (model.isDirectory) {
                null
            } else {
                "${filesStringProvider.getFileSize(model.size)} · ${dateUtil.timeSince(model.createdDate.time)}"
            },
            model.fileUrl
        )
    }
}
