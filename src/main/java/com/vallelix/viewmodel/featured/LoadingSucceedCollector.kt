/*
 * Adapts a LoadingSucceed collector to take plain link lists, wrapping each emitted list in
 * LoadingSucceed before forwarding it.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.module.data.model.domain.LinkModel
import kotlinx.coroutines.flow.FlowCollector

class LoadingSucceedCollector(
    private val collector: FlowCollector<FeaturedResult.LoadingSucceed>
) : FlowCollector<List<LinkModel>> {
    override suspend fun emit(value: List<LinkModel>) {
        collector.emit(FeaturedResult.LoadingSucceed(value))
    }
}
