/*
 * Presents a flow of network responses as a flow of subscription-type results. Each collect call
 * wraps the caller's collector in a new GetNetworkSubscriptionMapCollector, and nothing runs until
 * collection starts.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.api.response.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PeopleListInteractorGetNetworkSubscriptionInlinedMapClosure(
    private val upstream: Flow<NetworkResponse>
) : Flow<PeopleListResult.SetNetworkSubscriptionType> {
    override suspend fun collect(collector: FlowCollector<PeopleListResult.SetNetworkSubscriptionType>) {
        upstream.collect(GetNetworkSubscriptionMapCollector(collector))
    }
}
