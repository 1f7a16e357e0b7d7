/*
 * Fetches a page of users through the base-class request and maps each entry in the response to a
 * domain model, without writing anything to local storage.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ChatService
import com.vallelix.api.webservice.UserService
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class GetUsersUseCaseRx @Inject constructor(usersApi: UserService, chatsApi: ChatService) :
  BaseUsersUseCaseRx(usersApi, chatsApi) {

  fun execute(params: Params): Single<List<UserModel>> {
    return getUsersFromApi(params)
      .map { response ->
        response.users.map { user -> user.toModel() }
      }
  }
}
