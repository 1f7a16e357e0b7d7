/*
 * Full network search with paging, embeds, a type and per-type property sets, plus a lighter
 * suggestions call for a query and its types. A null query leaves q out of the search request.
 * Offset is 0 when a Kotlin caller omits it.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.SearchResponse
import com.vallelix.module.data.model.api.response.SuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchService {
    /**
     * fieldSets limits the properties returned per embedded type, e.g. properties[users]=EID,fullName.
     */
    @GET("networks/{network_eid}/search/")
    suspend fun search(
        @Path("network_eid") networkEid: String?,
        @Query("q") query: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int = 0,
        @Query("embed") embeddedFields: String,
        @Query("type") type: String,
        @QueryMap fieldSets: Map<String, String>
    ): SearchResponse

    @GET("networks/{network_eid}/search/suggestions/")
    suspend fun getSuggestions(
        @Path("network_eid") networkEid: String,
        @Query("q") query: String,
        @Query("types") types: String
    ): SuggestionsResponse
}
