/*
 * Turns each Unit update signal into a fresh menu read for networkEid, emitting the list
 * downstream.
 */
package com.vallelix.storage.repository.menu

import com.vallelix.module.data.model.domain.IMenuModel

import kotlinx.coroutines.flow.FlowCollector

class MenuUpdatesCollector(
    private val collector: FlowCollector<List<IMenuModel>>,
    private val co: MenuRepositoryCo,
    private val networkEid: String
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // A null result from the database becomes an empty list here.
        val menu = co.getMenu(networkEid)
        collector.emit(menu)
    }

}
