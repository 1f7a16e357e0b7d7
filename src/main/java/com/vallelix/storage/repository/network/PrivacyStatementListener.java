/*
 * Receives the privacy statement from getCurrentPrivacyStatement or acceptPrivacyStatement on
 * success.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse;

public interface PrivacyStatementListener {
    void onSuccess(PrivacyStatementResponse privacyStatementResponse);
}
