/*
 * A group type given as an id and name pair.
 */
package com.vallelix.module.data.model.api.response

data class GroupTypeResponse(
    val id: String,
    val name: String
)
