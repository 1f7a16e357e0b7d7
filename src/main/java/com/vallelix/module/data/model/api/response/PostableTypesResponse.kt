/*
 * Message type names the user may post, kept as raw strings.
 */
package com.vallelix.module.data.model.api.response

data class PostableTypesResponse(
    val messageTypes: List<String>
)
