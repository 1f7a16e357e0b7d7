/*
 * Provides the stored news filtered by status as a flow on the IO dispatcher. Each trigger
 * emission converts the legacy database records with fromLegacy. distinctUntilChanged drops a
 * result equal to the previous list, so collectors see a value only when the filtered news
 * actually changes.
 */
package com.vallelix.storage.repository.news

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class NewsRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    fun getNewsFlow(status: List<HasStatusModel.Status>): Flow<List<NewsModel>> {
        // Re-reads the news on every global DB update.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map {
                // Records whose converted form is not a NewsModel are left out instead of failing
                // the cast.
                dbHandler
                    .getNewsByStatus(status)
                    .mapNotNull { it.fromLegacy() as? NewsModel }
            }.distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

}
