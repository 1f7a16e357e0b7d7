/*
 * Turns each map of body models into a single value: the entry stored under taskEid, wrapped in an
 * Optional and passed downstream.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasBodyModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.FlowCollector

class ByEidHasBodyCollector(private val collector: FlowCollector<Optional<HasBodyModel>>, private val taskEid: String) :
    FlowCollector<ConcurrentHashMap<String, HasBodyModel>> {
    override suspend fun emit(value: ConcurrentHashMap<String, HasBodyModel>) {
        val tasksMap = value
        // If no entry has this key, None is emitted, so downstream still receives one value for
        // every incoming map.
        collector.emit(tasksMap[taskEid].toOptional())
    }
}
