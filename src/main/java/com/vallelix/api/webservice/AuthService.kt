/*
 * Retrofit calls to the auth server: login info for a username, plus OAuth2 token grant, refresh
 * and revoke as form posts. Each returns a Call, which sends nothing until it is executed or
 * enqueued.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.AccessTokenResponse
import com.vallelix.module.data.model.api.response.LoginInfoResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The auth server (authBaseUrl), not the REST backend.
 */
interface AuthService {
    @GET("login-info")
    fun getLoginInfo(@Query("username") username: String?): Call<LoginInfoResponse>

    /**
     * Kotlin callers that leave grantType out send password, the OAuth2 resource owner password
     * grant.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password"
    ): Call<AccessTokenResponse>

    @FormUrlEncoded
    @POST("oauth2/token")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Call<AccessTokenResponse>

    /**
     * The refresh token travels in the token field of the revoke form.
     */
    @FormUrlEncoded
    @POST("oauth2/revoke")
    fun revokeToken(@Field("token") refreshToken: String): Call<Void>
}
