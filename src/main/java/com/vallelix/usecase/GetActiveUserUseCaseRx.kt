/*
 * Wraps the active-user lookup in an RxJava Single, so the lookup runs only when the Single is
 * subscribed to. It then emits either the converted UserModel or an error when no user is set.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.util.tryOnSuccess
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class GetActiveUserUseCaseRx @Inject constructor(
    private val getUserUseCase: GetUserUseCase
) {

    fun execute(): Single<UserModel> {
        return Single.create { emitter ->
            val user = getUserUseCase.getActiveUser()

            if (user == null) {
                // tryOnError does not deliver the error if the subscriber has already disposed.
                emitter.tryOnError(Throwable("no active user founded in userRepository"))
            } else {
                emitter.tryOnSuccess(user.toModel())
            }
        }
    }
}
