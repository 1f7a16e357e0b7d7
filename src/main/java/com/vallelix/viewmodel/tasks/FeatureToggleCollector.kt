/*
 * Narrows a feature toggle stream to its task management feedback flag, forwarding one Boolean for
 * each toggle model received.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.FlowCollector

class FeatureToggleCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<FeatureToggleModel> {
    override suspend fun emit(value: FeatureToggleModel) {
        collector.emit(value.taskManagementFeedback)
    }
}
