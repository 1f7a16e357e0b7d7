/*
 * Fetches a page of users and caches each user's do-not-disturb flag and presence status. It then
 * stores the converted models in the user collection and reports whether another page may exist.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ChatService
import com.vallelix.api.webservice.UserService
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.Status
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.storage.repository.UserRepository
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class LoadUsersUseCaseRx @Inject constructor(userApi: UserService,
                         chatApi: ChatService,
                         private val userRepository: UserRepository,
                         private val presenceDndRepository: PresenceDndRepository) :
  BaseUsersUseCaseRx(userApi, chatApi) {

  /**
   * Emits true when the page came back full, for example pageSize 20 with 20 users returned, which
   * suggests another page; 13 users returned gives false.
   */
  fun execute(params: Params): Single<Boolean> {
    return getUsersFromApi(params)
      .doOnSuccess { response ->
        response.users.forEach { user ->
          user.dnd?.let { dnd ->
            presenceDndRepository.saveUserDnd(user.eid, dnd.dndEnabled)
          }
          user.presenceStatus?.let {
            presenceDndRepository.saveUserPresence(user.eid, it.toStatus())
          }
        }
      }
      .map { response ->
        response.users.map { user -> user.toModel() }
      }.doOnSuccess { users ->
        if (params.offset == 0) {
          userRepository.saveUsersCollection(params.collectionEid, users)
        } else {
          userRepository.addUsersToCollection(params.collectionEid, users)
        }
      }.map { users ->
        users.size == params.pageSize
      }
  }

  /**
   * Any string other than these three exact lowercase values maps to Status.Unknown.
   */
  private fun String.toStatus(): Status {
    return when (this) {
      "offline" -> Status.Offline(null)
      "online" -> Status.Online
      "idle" -> Status.Idle(null)
      else -> Status.Unknown
    }
  }
}
