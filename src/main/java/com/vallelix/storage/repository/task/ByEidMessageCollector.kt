/*
 * Turns each map of message models into a single value: the entry stored under taskEid, wrapped in
 * an Optional and passed downstream.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.MessageModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.FlowCollector

class ByEidMessageCollector(private val collector: FlowCollector<Optional<MessageModel>>, private val taskEid: String) :
    FlowCollector<ConcurrentHashMap<String, MessageModel>> {
    override suspend fun emit(value: ConcurrentHashMap<String, MessageModel>) {
        val tasksMap = value
        // If the key is absent, None is emitted instead of nothing, so each incoming map still
        // produces exactly one value.
        collector.emit(tasksMap[taskEid].toOptional())
    }
}
