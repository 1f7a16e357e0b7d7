/*
 * Turns file-list actions into results for a folder browser: actionProcessor splits the incoming
 * action stream into five branches, each restarted by transformLatest, and merges their results.
 * Navigation state is kept in two places that change together: navigationStack holds the path of
 * opened folders with their names, and currentFolderEid broadcasts the current folder id.
 * subscribeToData follows currentFolderEid, so pushing, popping or changing the parent restarts
 * the data subscription for the new folder, while loadMore reads the same id for paging. Paging,
 * popping and entering a folder are wrapped with loading start, completion and error stages.
 */
package com.vallelix.feature.file.list

import javax.inject.Inject
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.storage.repository.FilesRepository
import com.vallelix.usecase.GetFilesUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import java.util.Stack
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class FilesListInteractor @Inject constructor(
    internal val getFilesUseCase: GetFilesUseCase,
    internal val filesRepository: FilesRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<FilesListAction, FilesListResult> {

    /**
     * Path of opened folders with the root at the bottom; changeParentFolder resets it to one
     * unnamed entry, navigateToDirectory pushes and popNavigation pops.
     */
    private val navigationStack: Stack<NavigationItem> = Stack()
    /**
     * replay = 1 lets a late subscriber, and first() in loadMore, see the latest folder id; the
     * extra buffer lets the non-suspending tryEmit calls succeed while collectors lag behind.
     */
    private val currentFolderEid = MutableSharedFlow<String>(extraBufferCapacity = 64, replay = 1)

    @Volatile
    internal var currentShownFiles: List<FileModel> = emptyList()

    data class NavigationItem(val folderEid: String, val folderName: String?)

    @Suppress("EXPERIMENTAL_API_USAGE")
    internal fun subscribeToData(data: FilesListAction.LoadData): Flow<FilesListResult> {
        // transformLatest cancels the work for the previous folder id whenever a new one arrives,
        // so only the current folder's data keeps flowing.
        return currentFolderEid.transformLatest(FilesListInteractorSubscribeToDataInlinedFlatMapLatestClosure(this, data))
    }

    // Requests the next page of the current folder and reports whether more pages are available
    internal fun loadMore(more: FilesListAction.LoadMore): Flow<FilesListResult> {
        return flow {
            // first() suspends until some folder id has been emitted, then requests the page at
            // more.offset within that folder.
            val hasMore = getFilesUseCase.execute(
                more.networkEid,
                currentFolderEid.first(),
                more.search,
                more.offset
            )
            emit(FilesListResult.HasMoreChanged(hasMore))
        }
            .addLoadingStateEvents()
            .flowOn(dispatcher)
    }

    internal fun fileClicked(clicked: FilesListAction.OnFileClicked): Flow<FilesListResult> {
        return flowOf(clicked)
            .transformLatest(FilesListInteractorFileClickedInlinedFlatMapLatestClosure(this, clicked))
            .flowOn(dispatcher)
    }

    internal fun changeParentFolder(folder: FilesListAction.ChangeParentFolder): Flow<FilesListResult> {
        return flow<Unit> {
            // Clearing first makes the parent folder the single bottom entry of the stack, with no
            // display name.
            navigationStack.clear()
            navigationStack.push(NavigationItem(folder.parentFolderEid, null))
            currentFolderEid.tryEmit(folder.parentFolderEid)
        }.toTypedFlow()
    }

    internal fun popNavigation(): Flow<FilesListResult> {
        return flow {
            // Needs at least two entries: the top folder is discarded and the one below becomes
            // current, e.g. stack [root, A, B] drops B and reports NavigatedOut for A.
            navigationStack.pop()
            val currentFolder = navigationStack.peek()
            currentFolderEid.tryEmit(currentFolder.folderEid)
            emit(FilesListResult.NavigatedOut(currentFolder.folderName, currentFolder.folderEid))
        }
            .addLoadingStateEvents()
    }

    internal fun navigateToDirectory(clicked: FilesListAction.OnFileClicked): Flow<FilesListResult> {
        return FilesListInteractorNavigateToDirectoryInlinedMapClosure(flowOf(clicked), clicked, this)
            .onStart {
                // Runs before the upstream mapping, so subscribeToData switches to the clicked
                // folder and NavigatedIn is emitted ahead of anything the mapping produces.
                currentFolderEid.tryEmit(clicked.fileEid)
                navigationStack.push(NavigationItem(clicked.fileEid, clicked.fileName))
                emit(FilesListResult.NavigatedIn(clicked.fileName, clicked.fileEid))
            }
            .addLoadingStateEvents()
            .flowOn(dispatcher)
    }

    internal fun openImagesScreen(clicked: FilesListAction.OnFileClicked): Flow<FilesListResult> {
        return FilesListInteractorOpenImagesScreenInlinedMapClosure(
            flow { emit(currentShownFiles.toList()) },
            clicked
        )
    }

    /**
     * Each branch restarts on its own newest item via transformLatest, while merge runs the
     * branches concurrently, so a new item in one branch does not cancel work in another.
     */
    override fun actionProcessor(action: Flow<FilesListAction>): Flow<FilesListResult> = merge(
        FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure(action)
            .transformLatest(FilesListInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
        FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure2(action)
            .transformLatest(FilesListInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
        FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
            .transformLatest(FilesListInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
        FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
            .transformLatest(FilesListInteractorActionProcessorInlinedFlatMapLatestClosure4(this)),
        FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
            .transformLatest(FilesListInteractorActionProcessorInlinedFlatMapLatestClosure5(this))
    )

    private fun Flow<FilesListResult>.addLoadingStateEvents(): Flow<FilesListResult> {
        // catch is applied last, so it also sees exceptions thrown by the onStart and onCompletion
        // stages, not only by the upstream flow.
        return onStart(FilesListInteractorAddLoadingStateEventsClosure())
            .onCompletion(FilesListInteractorAddLoadingStateEventsClosure2())
            .catch(FilesListInteractorAddLoadingStateEventsClosure3())
    }
}
