/*
 * Request body carrying the participants to add, as EID-and-type object references.
 */
package com.vallelix.module.data.model.api.request

import com.vallelix.module.data.model.api.response.ApiObjectResponse

data class AddParticipantsRequest(
    val participants: List<ApiObjectResponse>
)
