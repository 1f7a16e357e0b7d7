/*
 * Loads a page of files for a folder, or for the recent-files pseudo-folder, caches it under a key
 * built from folder and search text, and emits whether more pages may exist. Both branches wrap a
 * suspending service call in rxMaybe and send the response through handleFiles. handleFiles maps
 * the entries to LegacyFileModel, writes them to the repository and works out the has-more flag.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.FilesService
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.domain.LegacyFileModel
import com.vallelix.storage.repository.FilesRepository
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxMaybe
import javax.inject.Inject

class GetFilesUseCaseRx @Inject constructor(
    private val api: FilesService,
    private val filesRepository: FilesRepository,
    @IoScheduler private val scheduler: Scheduler,
) {

    fun execute(
        networkEid: String,
        parentFolderEid: String,
        search: String? = null,
        offset: Int = 0,
        count: Int = 30
    ): Single<Boolean> {
        // The recent files pseudo-folder is served by its own endpoint
        if (parentFolderEid == "recent_files") {
            return rxMaybe { api.getRecentFiles(networkEid, search, offset, count) }
                .handleFiles(parentFolderEid, search, count, offset)
        }

        // The fourth argument is true only when search holds non-blank text.
        return rxMaybe { api.getFiles(networkEid, parentFolderEid, search, !search.isNullOrBlank(), offset, count) }
            .handleFiles(parentFolderEid, search, count, offset)
    }

    /**
     * An empty Maybe skips the save and yields false through defaultIfEmpty. With count 30, a page
     * of 30 files gives true and a page of 29 gives false.
     */
    private fun Maybe<MessagesCollectionResponse>.handleFiles(
        parentFolderEid: String,
        search: String?,
        count: Int,
        offset: Int
    ) = this.subscribeOn(scheduler)
        .map { response -> response.embedded?.messages.orEmpty().map { LegacyFileModel(it) } }
        .doOnSuccess { files ->
            val compoundKey = filesRepository.createCompoundKey(parentFolderEid, search)
            // Offset zero replaces the cached list for the key, and any other offset appends to
            // it.
            if (offset == 0) {
                filesRepository.saveFiles(compoundKey, files)
            } else {
                filesRepository.addFiles(compoundKey, files)
            }
        }
        .map { files ->
            files.size >= count
        }
        .defaultIfEmpty(false)
}
