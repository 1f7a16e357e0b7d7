/*
 * Search result for a department, with its name, member count and image.
 */
package com.vallelix.usecase.model

data class SearchDepartmentModel(
    override val eid: String,
    val name: String,
    val numberOfMembers: Int,
    val imageUrl: String
) : SearchModelData()
