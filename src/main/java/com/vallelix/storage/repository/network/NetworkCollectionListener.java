/*
 * Receives the account's networks that NetworkRepository.getNetworks returns on success.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.NetworkResponse;

import java.util.List;

public interface NetworkCollectionListener {
    void onSuccess(List<NetworkResponse> networks);
}
