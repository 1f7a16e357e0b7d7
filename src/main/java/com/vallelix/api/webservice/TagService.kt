/*
 * Fetches a network's tags with the tags collection embedded, in one request without paging.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.TagsCollectionResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface TagService {
    @GET("networks/{network_eid}/tags/?embed=tags")
    suspend fun getTags(@Path("network_eid") networkEid: String): TagsCollectionResponse
}
