/*
 * Receives the terms from getCurrentTerms or acceptTermsOfService on success.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.module.data.model.api.response.TermsResponse;

public interface TermsOfServiceListener {
    void onSuccess(TermsResponse termsResponse);
}
