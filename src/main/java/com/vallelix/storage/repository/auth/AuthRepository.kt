package com.vallelix.storage.repository.auth

import com.vallelix.module.data.model.api.response.LoginInfoResponse

/**
 * Sign-in against the auth server (authBaseUrl): login info, tokens and their revocation.
 */
interface AuthRepository {

    /**
     * Receives the parsed reply; never called with null.
     */
    fun interface LoginInfoListener {
        fun onSuccess(loginInfoResponse: LoginInfoResponse)
    }

    fun interface SuccessListener {
        fun onSuccess()
    }

    /**
     * Each call ends in exactly one of its listeners.
     */
    fun interface ErrorListener {
        fun onFailure(throwable: Throwable)
    }

    /** A null username asks for the login info without a specific user. */
    fun loginInfoForUsername(username: String?, listener: LoginInfoListener, errorListener: ErrorListener)

    /** Password grant; the tokens are stored on success. */
    fun login(username: String, password: String, listener: SuccessListener, errorListener: ErrorListener)

    /** Refresh-token grant, used with the refresh token a SAML sign-in hands back; the new tokens are stored. */
    fun loginWithRefreshToken(refreshToken: String, listener: SuccessListener, errorListener: ErrorListener)

    /** Revokes the stored refresh token. */
    fun invalidateToken(listener: SuccessListener, errorListener: ErrorListener)
}
