/*
 * Runs auth calls through AuthService and keeps tokens in SharedStorageUtils. Login and refresh
 * share tokenCallback, which stores the new tokens with an absolute expiry before reporting
 * success; the generic callback hands a body to its handler and sends a missing body or transport
 * failure to the error listener. Revocation clears stored tokens before any request.
 */
package com.vallelix.storage.repository.auth

import com.vallelix.Environment
import com.vallelix.api.webservice.AuthService
import com.vallelix.module.data.model.api.response.AccessTokenResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.util.SharedStorageUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthRepositoryImpl(
    private val authService: AuthService,
    private val sharedStorageUtils: SharedStorageUtils,
    private val environment: Environment
) : AuthRepository {

    override fun loginInfoForUsername(
        username: String?,
        listener: AuthRepository.LoginInfoListener,
        errorListener: AuthRepository.ErrorListener
    ) {
        authService.getLoginInfo(username).enqueue(callback(errorListener) { listener.onSuccess(it) })
    }

    override fun login(
        username: String,
        password: String,
        listener: AuthRepository.SuccessListener,
        errorListener: AuthRepository.ErrorListener
    ) {
        authService.login(username, password).enqueue(tokenCallback(listener, errorListener))
    }

    override fun loginWithRefreshToken(
        refreshToken: String,
        listener: AuthRepository.SuccessListener,
        errorListener: AuthRepository.ErrorListener
    ) {
        authService.refreshToken(refreshToken).enqueue(tokenCallback(listener, errorListener))
    }

    override fun invalidateToken(listener: AuthRepository.SuccessListener, errorListener: AuthRepository.ErrorListener) {
        // Read before clearTokens so the value survives for the revoke request.
        val refreshToken = sharedStorageUtils.validRefreshToken
        // Local tokens are cleared even when no token exists or the revoke request later fails.
        sharedStorageUtils.clearTokens()
        // With no stored token the error listener runs and nothing is sent.
        refreshToken ?: return errorListener.onFailure(IllegalStateException("No refresh token to invalidate at ${environment.authBaseUrl}"))
        authService.revokeToken(refreshToken).enqueue(object : Callback<Void> {
            // Every HTTP response reaches onSuccess from this callback; only transport failures go
            // to the error listener.
            override fun onResponse(call: Call<Void>, response: Response<Void>) = listener.onSuccess()
            override fun onFailure(call: Call<Void>, t: Throwable) = errorListener.onFailure(t)
        })
    }

    private fun tokenCallback(listener: AuthRepository.SuccessListener, errorListener: AuthRepository.ErrorListener) =
        callback<AccessTokenResponse>(errorListener) {
            // expiresIn is treated as seconds: 3600 at now 1,000,000 ms stores an expiry of
            // 4,600,000 ms.
            sharedStorageUtils.storeTokens(it.accessToken, it.refreshToken, System.currentTimeMillis() + it.expiresIn * 1000)
            // Success is reported only after the tokens are stored.
            listener.onSuccess()
        }

    /** Error statuses are turned into exceptions by the ResponseInterceptor; a reply without body is an unexpected reply. */
    private fun <T> callback(errorListener: AuthRepository.ErrorListener, onBody: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // onBody returns Unit, never null, so the elvis branch runs only when the body itself
            // is null.
            response.body()?.let(onBody)
                ?: errorListener.onFailure(ApiError(ApiError.Code.UNEXPECTED_REPLY, "Empty reply from ${call.request().url}"))
        }

        override fun onFailure(call: Call<T>, t: Throwable) = errorListener.onFailure(t)
    }
}
