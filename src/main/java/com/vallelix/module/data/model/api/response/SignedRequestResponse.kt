/*
 * Pairs a URL with a signed request string, both returned by the server.
 */
package com.vallelix.module.data.model.api.response

data class SignedRequestResponse(
    val url: String,
    val signedRequest: String
)
