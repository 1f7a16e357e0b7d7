/*
 * Turns each map of task models into a single value: the entry stored under taskEid, wrapped in an
 * Optional and passed downstream.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasTaskModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.FlowCollector

class ByEidHasTaskCollector(private val collector: FlowCollector<Optional<HasTaskModel>>, private val taskEid: String) :
    FlowCollector<ConcurrentHashMap<String, HasTaskModel>> {
    override suspend fun emit(value: ConcurrentHashMap<String, HasTaskModel>) {
        val tasksMap = value
        // The lookup reads the map once per emission, so a later change to the same map object is
        // not seen until the next emit.
        collector.emit(tasksMap[taskEid].toOptional())
    }
}
