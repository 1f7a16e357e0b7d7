/*
 * Fetches one page of files from the files service, turns them into domain models, reports any
 * that lack a mime type and stores them locally under a key built from the type and parent. The
 * first page (offset 0) replaces what is stored, while later pages are appended. The returned flag
 * tells the caller whether another page may exist.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.FilesService
import com.vallelix.module.data.model.domain.LegacyFileModel
import com.vallelix.storage.repository.FilesRepository
import com.vallelix.util.Logger
import javax.inject.Inject

class GetFilesUseCase @Inject constructor(
    private val api: FilesService,
    private val filesRepository: FilesRepository,
    private val logger: Logger
) {
    suspend fun execute(
        networkEid: String,
        type: String,
        parentEid: String? = null,
        offset: Int = 0,
        limit: Int = 30
    ): Boolean {
        // Recent files have their own endpoint, and every other type goes through the general
        // call.
        val collection = when (type) {
            "recent_files" -> api.getRecentFiles(networkEid, parentEid, offset, limit)
            else -> {
                // A non-blank parent marks the request as a folder listing.
                val isFolder = !parentEid.isNullOrBlank()
                api.getFiles(networkEid, type, parentEid, isFolder, offset, limit)
            }
        }

        // A missing embedded section or message list gives an empty list.
        val files = collection.embedded?.messages?.map { LegacyFileModel(it) }.orEmpty()

        // Reports files that came back without a mime type
        checkIfAnyFileHasNoMimeType(files, type == "recent_files")

        val compoundKey = filesRepository.createCompoundKey(type, parentEid)

        when (offset) {
            0 -> filesRepository.saveFiles(compoundKey, files)
            else -> filesRepository.addFiles(compoundKey, files)
        }
        // A full page means more may follow: with limit 30, 30 files give true and 12 give false.
        return files.size >= limit
    }

    private fun checkIfAnyFileHasNoMimeType(files: List<LegacyFileModel>, isRecentFiles: Boolean) {
        val filesWithNoMimeType = files.filter { it.mimeType.isNullOrBlank() }

        if (filesWithNoMimeType.isNotEmpty()) {
            logger.logBreadcrumbs(
                "Files with no mime type: ${filesWithNoMimeType.joinToString { it.eid }}"
            )
            logger.report(
                "Found file(s) with no mime type (isRecentFiles: $isRecentFiles)"
            )
        }
    }
}
