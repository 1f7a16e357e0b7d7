/*
 * Receives the single network fetched by NetworkRepository.getNetwork on success.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.NetworkResponse;

public interface NetworkListener {
    void onSuccess(NetworkResponse networkResponse);
}
