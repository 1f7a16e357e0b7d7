/*
 * Narrows a flow of feature toggle models to a flow of customMenu flags, forwarding each value
 * through MenuFeatureToggleCollector.
 */
package com.vallelix.storage.repository.menu

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuFeatureToggleFlow(
    private val flow: Flow<FeatureToggleModel>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MenuFeatureToggleCollector(collector))
    }

}

class MenuFeatureToggleCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<FeatureToggleModel> {

    override suspend fun emit(value: FeatureToggleModel) {
        // Repeated flags pass through unchanged; MenuRepositoryCo.getFlow applies
        // distinctUntilChanged afterwards.
        collector.emit(value.customMenu)
    }

}
