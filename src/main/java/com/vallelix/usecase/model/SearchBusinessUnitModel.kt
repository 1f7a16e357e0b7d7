/*
 * Search result entry for a business unit, keyed by eid.
 */
package com.vallelix.usecase.model

data class SearchBusinessUnitModel(
    override val eid: String,
    val name: String,
    val numberOfMembers: Int,
    val imageUrl: String
) : SearchModelData()
