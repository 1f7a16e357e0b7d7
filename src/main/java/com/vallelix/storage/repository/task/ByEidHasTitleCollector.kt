/*
 * Turns each map of title models into a single value: the entry stored under taskEid, wrapped in
 * an Optional and passed to the wrapped collector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasTitleModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.FlowCollector

class ByEidHasTitleCollector(private val collector: FlowCollector<Optional<HasTitleModel>>, private val taskEid: String) :
    FlowCollector<ConcurrentHashMap<String, HasTitleModel>> {
    override suspend fun emit(value: ConcurrentHashMap<String, HasTitleModel>) {
        val tasksMap = value
        // A missing key yields None rather than skipping the emission, so downstream keeps one
        // value for every upstream map.
        collector.emit(tasksMap[taskEid].toOptional())
    }
}
