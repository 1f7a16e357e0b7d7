/*
 * Holds a user search result: an id plus optional display fields.
 */
package com.vallelix.usecase.model

data class SearchUserModel(
    override val eid: String,
    val fullName: String?,
    val jobTitle: String?,
    val avatarUrl: String?
) : SearchModelData()
