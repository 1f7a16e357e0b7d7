/*
 * Pairs two nullable strings, ETC and status, either of which may be null.
 */
package com.vallelix.module.data.model.api.response

data class JoinNetworkResponse(
        val ETC: String?,
        val status: String?
)
