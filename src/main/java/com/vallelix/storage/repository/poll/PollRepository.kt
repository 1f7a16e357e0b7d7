/*
 * Loads a poll from the message database by converting the stored legacy message into a PollModel.
 * It does this either once, or again each time the database signals an update for that message's
 * eid.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import io.reactivex.rxjava3.core.Maybe
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class PollRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Each trigger re-reads the poll. Missing polls are dropped and unchanged ones suppressed, and
     * flowOn moves these reads upstream onto the injected IO dispatcher.
     */
    fun getFlow(
        pollEid: String,
    ) = PollRepositoryFlow(
        repository = this,
        pollEid = pollEid,
        source = dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Message(pollEid)),
    )
        .filterNotNull()
        .distinctUntilChanged()
        .flowOn(dispatcher)

    fun getPollModelFromEid(pollEid: String): PollModel? =
        dbHandler.getMessage(pollEid)?.let { PollModel.fromLegacyMessage(it) }

    /**
     * fromCallable defers the read until subscription and completes empty when no message exists.
     */
    fun get(pollEid: String): Maybe<PollModel> = Maybe.fromCallable {
        dbHandler.getMessage(pollEid)?.let {
            PollModel.fromLegacyMessage(it)
        }
    }
}
