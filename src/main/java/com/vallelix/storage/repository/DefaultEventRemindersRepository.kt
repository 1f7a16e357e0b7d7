/*
 * Holds event reminder lists per network eid in memory and serves each list as a Flow. The whole
 * map sits in one MutableStateFlow. save and update copy the current map, change one key and emit
 * the copy. getFlow turns each emitted map into the list for its own key, which is empty until
 * something is saved.
 */
package com.vallelix.storage.repository

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.EventReminderResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultEventRemindersRepository @Inject constructor(
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {
    private val storage = MutableStateFlow(ConcurrentHashMap<String, List<EventReminderResponse>>())

    fun getFlow(networkEid: String): Flow<List<EventReminderResponse>> {
        return storage
            .asSharedFlow()
            .map { it[networkEid] ?: emptyList() }
            .flowOn(dispatcher)
    }

    fun save(networkEid: String, reminders: List<EventReminderResponse>) {
        // Copying yields a new map for the StateFlow, and a copy equal to the current map is not
        // re-emitted.
        val map = ConcurrentHashMap(storage.value)
        map[networkEid] = reminders
        storage.tryEmit(map)
    }

    // Enables the stored reminders whose minutesBefore appears in [reminders] and disables the rest.
    fun update(networkEid: String, reminders: List<EventReminderResponse>) {
        val map = ConcurrentHashMap(storage.value)
        val oldReminders = map[networkEid] ?: emptyList()

        // The result keeps the stored order and drops entries of reminders that have no stored
        // match; e.g. stored 15 and 60, given 15 and 30, yields 15 enabled and 60 disabled.
        val newList = oldReminders.map { oldReminder ->
            val matchingReminder = reminders.find { newReminder ->
                oldReminder.minutesBefore == newReminder.minutesBefore
            }
            if (matchingReminder != null) {
                EventReminderResponse(
                    minutesBefore = matchingReminder.minutesBefore,
                    enabled = true
                )
            } else {
                oldReminder.copy(enabled = false)
            }
        }

        map[networkEid] = newList
        storage.tryEmit(map)
    }

}
