/*
 * Search result for a group, with its name, member count and image.
 */
package com.vallelix.usecase.model

data class SearchGroupModel(
    override val eid: String,
    val name: String,
    val numberOfMembers: Int,
    val imageUrl: String
) : SearchModelData()
