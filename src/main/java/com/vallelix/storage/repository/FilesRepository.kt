/*
 * Exposes each stored list as a flow that re-emits only when the list under its key changes;
 * callers build the key with createCompoundKey, then save or append under it.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.FileModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds loaded file lists in memory, one list per folder (or file type) and search term.
 */
@Singleton
class FilesRepository @Inject constructor() {
    /**
     * Each write replaces the whole map, so collectors see a new value.
     */
    private val filesByKey = MutableStateFlow<Map<String, List<FileModel>>>(emptyMap())

    /**
     * Example: key "images" with search null gives "images|", the same as an empty search.
     */
    fun createCompoundKey(key: String, search: String?): String = "$key|${search.orEmpty()}"

    fun getFilesFlow(compoundKey: String): Flow<List<FileModel>> =
        filesByKey.map { it[compoundKey].orEmpty() }.distinctUntilChanged()

    fun saveFiles(compoundKey: String, files: List<FileModel>) {
        // Replaces any list already stored under the key.
        filesByKey.update { it + (compoundKey to files) }
    }

    fun addFiles(compoundKey: String, files: List<FileModel>) {
        // Appends to the stored list, or starts one, e.g. [a] plus [b] gives [a, b].
        filesByKey.update { it + (compoundKey to it[compoundKey].orEmpty() + files) }
    }
}
