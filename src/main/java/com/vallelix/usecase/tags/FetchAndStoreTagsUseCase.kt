/*
 * Loads a network's tags from the tag service on the IO dispatcher, then saves them through the
 * database handler.
 */
package com.vallelix.usecase.tags

import javax.inject.Inject

import com.vallelix.api.webservice.TagService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FetchAndStoreTagsUseCase @Inject constructor(
    private val tagService: TagService,
    private val dbHandler: IDBHandler,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun execute(networkEid: String) {
        val response = withContext(ioDispatcher) {
            tagService.getTags(networkEid)
        }
        // The save runs on the caller's dispatcher once the request returns; if getTags throws,
        // nothing is saved.
        dbHandler.saveTags(networkEid, response.embedded.tags)
    }
}
