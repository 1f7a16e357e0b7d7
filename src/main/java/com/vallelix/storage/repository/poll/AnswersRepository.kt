/*
 * Holds answer lists per poll eid in memory inside one state flow of a map; get reads the current
 * snapshot, and getFlow observes a single poll's answers.
 */
package com.vallelix.storage.repository.poll

import javax.inject.Inject
import com.vallelix.module.data.model.domain.AnswerModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Singleton

@Singleton
class AnswersRepository @Inject constructor() {

    private val storage = MutableStateFlow(
        ConcurrentHashMap<String, List<AnswerModel>>(),
    )

    fun save(pollEid: String, answers: List<AnswerModel>) {
        // Emits a new map because a state flow drops a value equal to its current one, and the
        // mutated live map would be equal, so no collector would be notified.
        ConcurrentHashMap(storage.value).apply {
            put(pollEid, answers)
        }.also { copy ->
            storage.tryEmit(copy)
        }
    }

    fun get(pollEid: String): List<AnswerModel> {
        return storage.value[pollEid] ?: emptyList()
    }

    fun getFlow(
        pollEid: String,
    ): Flow<List<AnswerModel>> {
        return AnswersRepositoryFlow(
            source = storage.asSharedFlow(),
            pollEid = pollEid,
        )
    }
}
