/*
 * Wraps the end-user metadata found under data, which may be null.
 */
package com.vallelix.module.data.model.api.response

data class TrackingConsentResponse(
    val data: EndUserMetaDataResponse?
)
