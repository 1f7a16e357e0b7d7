/*
 * Reads single messages from the database handler as reactive streams, in both RxJava and
 * coroutine Flow form, and passes read-flag and insert writes straight to it. Each stream is
 * driven by the update trigger for the message's eid. On every trigger emission the row is
 * re-read, the stored response is converted to a domain model through fromLegacy, and the result
 * is wrapped in an Optional.
 */
package com.vallelix.storage.repository

import javax.inject.Inject

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class MessageRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoScheduler private val scheduler: Scheduler
) {

    fun observeByEid(eid: String): Observable<Optional<MessageModel>> {
        // The trigger's emitted value is ignored and only signals a re-read. observeOn moves the
        // fromCallable database read onto the injected IO scheduler. distinctUntilChanged drops a
        // re-read that equals the previous emission.
        return dbUpdateTrigger.observe(DBUpdateTriggerIndex.Message(eid)).observeOn(scheduler).flatMap {
            Observable.fromCallable {
                // A missing row and an unrecognised messageType both become an empty Optional, so
                // subscribers cannot tell them apart.
                dbHandler.getMessage(eid)?.fromLegacy().toOptional()
            }
        }.distinctUntilChanged()
    }

    fun getMessageByEidFlow(eid: String): Flow<Optional<MessageModel>> {
        // This is the same pipeline as observeByEid, but there is no flowOn here, so the database
        // read runs in the collector's context.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Message(eid)).map {
            dbHandler.getMessage(eid)?.fromLegacy().toOptional()
        }.distinctUntilChanged()
    }

    /**
     * This only writes the read flag, and this class fires no trigger for it.
     */
    fun markMessageRead(messageEid: String, read: Boolean) {
        dbHandler.updateMessageRead(messageEid, read)
    }

    fun addMessage(message: MessageResponse) {
        dbHandler.addMessage(message)
    }

    // Maps the legacy message type to its domain model; unknown types yield null
    @Suppress("CyclomaticComplexMethod")
    private fun MessageResponse.fromLegacy(): MessageModel? {
        return when (messageType) {
            "update" -> UpdateModel.fromLegacyMessage(this)
            "news" -> NewsModel.fromLegacyMessage(this)
            "poll" -> PollModel.fromLegacyMessage(this)
            "task" -> TaskModel.fromLegacyMessage(this)
            "event" -> EventModel.fromLegacyMessage(this)
            "page", "page_fake" -> PageModel.fromLegacyMessage(this)
            "comment" -> CommentModel.fromLegacyMessage(this)
            "app_update" -> AppUpdateModel.fromLegacyMessage(this)
            else -> null
        }
    }
}
