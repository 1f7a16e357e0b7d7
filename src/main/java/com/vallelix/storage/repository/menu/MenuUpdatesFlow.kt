package com.vallelix.storage.repository.menu

import com.vallelix.module.data.model.domain.IMenuModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each menu trigger into a fresh read of the network's menu.
 */
class MenuUpdatesFlow(
    private val trigger: Flow<Unit>,
    private val co: MenuRepositoryCo,
    private val networkEid: String
) : Flow<List<IMenuModel>> {

    /**
     * Each collection subscribes to the trigger afresh, so every collector gets its own reads.
     */
    override suspend fun collect(collector: FlowCollector<List<IMenuModel>>) {
        trigger.collect(MenuUpdatesCollector(collector, co, networkEid))
    }

}
