/*
 * These are the Flow and suspend-function objects that FilesListInteractor's action pipeline is
 * built from. Filter wrappers pass each upstream value through a collector before it reaches
 * downstream. Handlers cast an action to its concrete type and emit every result of the matching
 * interactor method. Emitters mark loading start, end and errors, and mapping flows turn a clicked
 * file or a file list into results. Apart from their constructor values these objects hold no
 * state, but FilesListInteractorClosure also writes the interactor's currentShownFiles.
 */
package com.vallelix.feature.file.list

import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.other.isImageMimeType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Helpers of FilesListInteractor: the action filters, the per-action handlers and the mapped flows.

class FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Collecting starts the upstream flow. Every value goes to
     * ActionProcessorFilterIsInstance1Collector, which is the only route to the given collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(ActionProcessorFilterIsInstance1Collector(collector))
}

class FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure2(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(ActionProcessorFilterIsInstance2Collector(collector))
}

class FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure3(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Same shape as the wrappers above; here OnFileClickedFilter stands between upstream and the
     * given collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(OnFileClickedFilter(collector))
}

class FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(PopNavigationFilter(collector))
}

class FilesListInteractorActionProcessorInlinedFilterIsInstanceClosure5(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(ChangeParentFolderFilter(collector))
}

class FilesListInteractorActionProcessorInlinedFlatMapLatestClosure(private val interactor: FilesListInteractor) :
    suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    /**
     * The cast is a precondition on the upstream: a value that is not LoadMore throws
     * ClassCastException instead of being skipped. emitAll forwards each result of loadMore until
     * that flow completes.
     */
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, value: Any?) =
        collector.emitAll(interactor.loadMore(value as FilesListAction.LoadMore))
}

class FilesListInteractorActionProcessorInlinedFlatMapLatestClosure2(private val interactor: FilesListInteractor) :
    suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    /**
     * Casts to LoadData under the same precondition, then forwards every result of
     * subscribeToData.
     */
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, value: Any?) =
        collector.emitAll(interactor.subscribeToData(value as FilesListAction.LoadData))
}

class FilesListInteractorActionProcessorInlinedFlatMapLatestClosure3(private val interactor: FilesListInteractor) :
    suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    /**
     * Casts to OnFileClicked under the same precondition, then forwards every result of
     * fileClicked.
     */
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, value: Any?) =
        collector.emitAll(interactor.fileClicked(value as FilesListAction.OnFileClicked))
}

class FilesListInteractorActionProcessorInlinedFlatMapLatestClosure4(private val interactor: FilesListInteractor) :
    suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    /**
     * The value is never read, because popNavigation takes no argument; whatever arrives here
     * triggers it.
     */
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, value: Any?) =
        collector.emitAll(interactor.popNavigation())
}

class FilesListInteractorActionProcessorInlinedFlatMapLatestClosure5(private val interactor: FilesListInteractor) :
    suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    /**
     * Casts to ChangeParentFolder under the same precondition, then forwards every result of
     * changeParentFolder.
     */
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, value: Any?) =
        collector.emitAll(interactor.changeParentFolder(value as FilesListAction.ChangeParentFolder))
}

// Loading starts
class FilesListInteractorAddLoadingStateEventsClosure : suspend (FlowCollector<FilesListResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FilesListResult>) = collector.emit(FilesListResult.LoadingStarted)
}

// Loading ends, also after a failure
class FilesListInteractorAddLoadingStateEventsClosure2 : suspend (FlowCollector<FilesListResult>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, cause: Throwable?) = collector.emit(FilesListResult.LoadingFinished)
}

// A failure becomes an Error result
class FilesListInteractorAddLoadingStateEventsClosure3 : suspend (FlowCollector<FilesListResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FilesListResult>, error: Throwable) = collector.emit(FilesListResult.Error(error))
}

// Loads the first page of the entered folder
class FilesListInteractorNavigateToDirectoryInlinedMapClosure(
    private val upstream: Flow<FilesListAction.OnFileClicked>,
    private val action: FilesListAction.OnFileClicked,
    private val interactor: FilesListInteractor
) : Flow<FilesListResult> {
    /**
     * The ids come from the action captured at construction, not from the upstream value, so each
     * upstream emission repeats the same call with the same ids.
     */
    override suspend fun collect(collector: FlowCollector<FilesListResult>) = upstream.collect {
        collector.emit(FilesListResult.HasMoreChanged(interactor.getFilesUseCase.execute(action.networkEid, action.fileEid)))
    }
}

// Opens the images shown in the list, starting at the clicked one
class FilesListInteractorOpenImagesScreenInlinedMapClosure(
    private val upstream: Flow<List<FileModel>>,
    private val action: FilesListAction.OnFileClicked
) : Flow<FilesListResult> {
    /**
     * Only files with an image MIME type and a non-null URL count, so the start index refers to
     * the filtered list. Example: files [report.pdf, a.jpg, b.jpg] with b.jpg clicked give the
     * URLs and names of a.jpg and b.jpg and start index 1. If the clicked eid is not among the
     * images, indexOfFirst gives -1 and coerceAtLeast turns it into 0.
     */
    override suspend fun collect(collector: FlowCollector<FilesListResult>) = upstream.collect { files ->
        val images = files.filter { isImageMimeType(it.mimeType) && it.fileUrl != null }
        // The URL and name lists stay parallel because both maps walk the same filtered list in
        // order. The !! relies on the filter above having kept only files with a URL.
        collector.emit(
            FilesListResult.OpenImages(
                images.map { it.fileUrl!! },
                images.map { it.name },
                images.indexOfFirst { it.eid == action.fileEid }.coerceAtLeast(0)
            )
        )
    }
}

// Keeps the shown files for the image viewer and reports them as loaded
class FilesListInteractorClosure(
    private val filesFlow: Flow<List<FileModel>>,
    private val interactor: FilesListInteractor,
    private val action: FilesListAction.LoadData
) : Flow<FilesListResult> {
    /**
     * The field is written before ItemsLoaded is emitted for the same list. The first ItemsLoaded
     * argument is true for a non-empty search and false when search is null or empty.
     */
    override suspend fun collect(collector: FlowCollector<FilesListResult>) = filesFlow.collect { files ->
        interactor.currentShownFiles = files
        collector.emit(FilesListResult.ItemsLoaded(!action.search.isNullOrEmpty(), files))
    }
}
