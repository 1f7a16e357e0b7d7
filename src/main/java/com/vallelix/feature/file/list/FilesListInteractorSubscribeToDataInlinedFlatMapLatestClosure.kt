/*
 * Given a key string, looks up the repository's files flow under that key combined with the
 * action's search term. It wraps that flow, the interactor and the action in a
 * FilesListInteractorClosure and forwards everything the closure emits.
 */
package com.vallelix.feature.file.list

import com.vallelix.module.data.model.domain.FileModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the files flow stored under the compound key of the given key and the search term.
class FilesListInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: FilesListInteractor,
    private val action: FilesListAction.LoadData,
) : suspend (FlowCollector<FilesListResult>, Any?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<FilesListResult>,
        value: Any?,
    ) {
        // Throws ClassCastException when the value is not a String.
        val key = value as String
        val filesFlow: Flow<List<FileModel>> = interactor.filesRepository.getFilesFlow(interactor.filesRepository.createCompoundKey(key, action.search))
        val dataFlow = FilesListInteractorClosure(
            filesFlow,
            interactor,
            action,
        )
        collector.emitAll(dataFlow)
    }
}
