/*
 * An application held as its EID, one entry and a single name string.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.ApplicationResponse

data class ApplicationModel(
    val eid: String,
    val entry: ApplicationResponse.Entry,
    val name: String
)
