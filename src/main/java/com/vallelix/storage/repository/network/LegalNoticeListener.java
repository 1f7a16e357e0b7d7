/*
 * Receives the legal notice from NetworkRepository.getCurrentLegalNotice on success.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.LegalNoticeResponse;

public interface LegalNoticeListener {
    void onSuccess(LegalNoticeResponse legalNoticeResponse);
}
