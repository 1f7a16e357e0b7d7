/*
 * Turns each emitted pair of tag list and selected-eid set into a LoadingSucceeded result for the
 * wrapped collector.
 */
package com.vallelix.feature.tasks.tags

import com.vallelix.module.data.model.domain.TagModel
import kotlinx.coroutines.flow.FlowCollector

class SubscribeToDataMapCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // A value that is not a Pair throws ClassCastException here, ending the emit.
        val (tags, initialTags) = value as Pair<List<TagModel>, Set<String>>
        collector.emit(SelectTagsResult.LoadingSucceeded(tagList = tags, newSelectedTagEidList = initialTags.toList()))
    }
}
