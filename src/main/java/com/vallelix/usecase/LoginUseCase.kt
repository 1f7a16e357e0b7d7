package com.vallelix.usecase

import com.vallelix.storage.repository.auth.AuthRepository
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

/**
 * Signs in with username and password; on success the tokens are stored and the username is kept
 * for the login form's suggestions.
 */
class LoginUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val sharedStorageUtils: SharedStorageUtils
) {
    interface Listener {
        fun onSuccess()
        fun onFailure(error: Throwable)
    }

    fun login(username: String, password: String, listener: Listener) {
        authRepository.login(username, password, {
            // The username is remembered only after a successful login, and before the listener
            // hears of it.
            sharedStorageUtils.addUsernameForLoginAutocomplete(username)
            listener.onSuccess()
        }, { listener.onFailure(it) })
    }
}
