/*
 * Coroutine variant built on BaseUsersUseCase. Each collection of the returned Flow calls the
 * inherited getUsersFromApi with the given params, converts every user with toModel, and emits the
 * converted list once.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ChatService
import com.vallelix.api.webservice.UserService
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class GetUsersUseCaseCo @Inject constructor(usersApi: UserService, chatsApi: ChatService) : BaseUsersUseCase(
    usersApi,
    chatsApi
) {
    /**
     * The flow is cold, so nothing is fetched until collection, and any exception from the fetch
     * propagates to the collector.
     */
    fun execute(params: BaseUsersUseCase.Params): Flow<List<UserModel>> = flow {
        val localData = getUsersFromApi(params).users
        val converted = localData.map { it.toModel() }
        emit(converted)
    }
}
