/*
 * Supplies a flow of one parent's comments. Each global DB update signal rereads them, an
 * identical repeated list is skipped, and the results are mapped to CommentModel.
 */
package com.vallelix.storage.repository

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class CommentsRepository @Inject constructor(
    internal val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    fun getCommentsFlow(parentEid: String): Flow<List<CommentModel>> {
        val dbLocalCommentsFlow =
            CommentsRepositoryCommentsFlow(
                dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global),
                this,
                parentEid
            ).distinctUntilChanged()

        // flowOn runs the trigger, the DB reads and the mapping on the IO dispatcher, while
        // downstream collectors keep their own context.
        return CommentsRepositoryModelFlow(dbLocalCommentsFlow).flowOn(dispatcher)
    }
}
