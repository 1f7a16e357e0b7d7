/*
 * Receives the network aggregate that NetworkRepository.getNetworkAggregate returns on success.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;

public interface NetworkAggregateListener {
    void onSuccess(NetworkAggregateResponse networkAggregateResponse);
}
