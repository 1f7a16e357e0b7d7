/*
 * Looks up the active user synchronously through GetUserUseCaseCo and converts it to a UserModel.
 * It throws a plain Throwable when no active user is set.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import javax.inject.Inject

class GetActiveUserUseCaseCo @Inject constructor(
    private val getUserUseCase: GetUserUseCaseCo
) {

    fun execute(): UserModel {
        val user = getUserUseCase.activeUser
            ?: throw Throwable("no active user founded in userRepository")

        return user.toModel()
    }
}
