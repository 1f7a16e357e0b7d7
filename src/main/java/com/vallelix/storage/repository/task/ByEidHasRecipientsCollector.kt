/*
 * Turns each map of recipient models into a single value: the entry stored under taskEid, wrapped
 * in an Optional and passed to the wrapped collector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasRecipientsModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.FlowCollector

class ByEidHasRecipientsCollector(
    private val collector: FlowCollector<Optional<HasRecipientsModel>>,
    private val taskEid: String,
) :
    FlowCollector<ConcurrentHashMap<String, HasRecipientsModel>> {
    override suspend fun emit(value: ConcurrentHashMap<String, HasRecipientsModel>) {
        val tasksMap = value
        // If the key is absent, for example taskEid "b" against a map holding only "a", None is
        // emitted.
        collector.emit(tasksMap[taskEid].toOptional())
    }
}
