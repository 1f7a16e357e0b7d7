/*
 * Presence status string, which is null when the server sends none.
 */
package com.vallelix.module.data.model.api.response

data class PresenceResponse(
    val presenceStatus: String?
)
