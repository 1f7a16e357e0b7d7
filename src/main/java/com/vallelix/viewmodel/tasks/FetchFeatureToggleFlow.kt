/*
 * Adapts a stream of single feature toggles into create-task results, wrapping each upstream value
 * as it arrives so there is one result per toggle.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchFeatureToggleFlow(private val upstream: Flow<SingleFeatureToggle>) :
    Flow<CreateTaskResult.FeatureToggle> {
    override suspend fun collect(collector: FlowCollector<CreateTaskResult.FeatureToggle>) {
        upstream.collect {
            collector.emit(CreateTaskResult.FeatureToggle(it))
        }
    }
}
