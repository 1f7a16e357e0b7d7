/*
 * Reads a network's menu, once as a cold RxJava Single that sends one request per subscription and
 * once as a suspend call.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MenuResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface MenuService {
    @GET("networks/{network_eid}/menu/")
    fun getMenu(@Path("network_eid") networkEid: String): Single<MenuResponse>

    @GET("networks/{network_eid}/menu/")
    suspend fun getMenuCo(@Path("network_eid") networkEid: String): MenuResponse
}
