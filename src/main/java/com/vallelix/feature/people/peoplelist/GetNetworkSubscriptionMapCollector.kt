/*
 * Turns a collector of subscription-type results into a collector of network responses, so that
 * each response received is passed downstream as one flag result.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.api.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal class GetNetworkSubscriptionMapCollector(
    private val downstream: FlowCollector<PeopleListResult.SetNetworkSubscriptionType>
) : FlowCollector<NetworkResponse> {
    override suspend fun emit(value: NetworkResponse) {
        // This is true only for ENTERPRISE, and any other subscription type gives false.
        val tmp = value.subscriptionType == NetworkResponse.Subscription.Type.ENTERPRISE
        downstream.emit(PeopleListResult.SetNetworkSubscriptionType(tmp))
    }
}
