package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.request.ReminderItemRequestBody
import com.vallelix.module.data.model.api.response.MessageResponse.Reminder
import com.vallelix.module.data.model.domain.ReminderModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.await

/**
 * Applies reminder changes to the stored message first, then syncs the server, rolling the stored
 * copy back if the request fails.
 */
class SetEventRemindersUseCase(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
) {
    fun execute(
        networkEid: String,
        messageEid: String,
        reminders: List<ReminderModel>,
    ): Flow<Unit> = flow {
        // A message that is missing or has no metadata yields an empty list, so new reminders are
        // appended to nothing.
        emit(dbHandler.getMessage(messageEid)?.endUserMetadata?.reminders.orEmpty())
    }.map { oldReminders ->
        setReminderLocally(
            messageEid,
            oldReminders + reminders.map {
                Reminder(
                    timestamp = it.timestamp.toString(),
                    type = it.type.value,
                    isSent = false,
                )
            },
        ).run {
            // Only the first of the given reminders is sent to the server, while all of them are
            // stored locally; an empty list sends null.
            messageService.setReminders(
                networkEid,
                messageEid,
                reminders
                    .map { ReminderItemRequestBody(type = it.type.value, timestamp = it.timestamp.toString()) }
                    .firstOrNull(),
            ).onErrorResumeNext {
                // restore the previous reminders when the request fails
                setReminderLocally(messageEid, oldReminders)
                // Re-emits the original error after the rollback so the caller still sees the
                // failure.
                Observable.error(it)
            }.ignoreElements()
                .await()
        }
    }

    private fun setReminderLocally(
        messageEid: String,
        newReminders: List<Reminder>,
    ) {
        dbHandler.addMessage(
            dbHandler.getMessage(messageEid).apply {
                // A missing message is passed on as null unchanged; no new record is built here.
                this?.endUserMetadata?.reminders = newReminders
            },
        )
    }
}
