/*
 * Request item for one reminder, sending its type and timestamp as plain strings.
 */
package com.vallelix.module.data.model.api.request

data class ReminderItemRequestBody(
    val type: String,
    val timestamp: String
)
