/*
 * Wraps a flow of link lists as a flow of LoadingSucceed results; each call to collect collects
 * the upstream again and passes every list through LoadingSucceedCollector.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.module.data.model.domain.LinkModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeaturedInteractorCoSubscribeToDataInlinedMapClosure(
    private val upstream: Flow<List<LinkModel>>
) : Flow<FeaturedResult.LoadingSucceed> {
    override suspend fun collect(collector: FlowCollector<FeaturedResult.LoadingSucceed>) {
        upstream.collect(LoadingSucceedCollector(collector))
    }
}
