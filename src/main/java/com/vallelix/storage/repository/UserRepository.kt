/*
 * Keeps an in-memory cache of users keyed by eid, plus named collections that hold ordered eid
 * lists, and exposes reactive views of it as RxJava Observables and coroutine Flows. Each write
 * updates the maps and then fires two signals, a replaying SharedFlow and a BehaviorSubject, so
 * every open view re-reads the maps and emits only when its result changed. The active user is not
 * cached; it is re-queried from the database handler each time the injected update trigger fires
 * for the User index.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject constructor(
  private val dbHandler: IDBHandler,
  private val dbUpdateTrigger: DBUpdateTrigger,
  @IoScheduler private val scheduler: Scheduler
) {
  /**
   * Guards only the collection lists; usersMap writes happen outside it, so a reader may see new
   * users before the collection list that names them.
   */
  internal val collectionsLock = ReentrantReadWriteLock()
  private val userUpdatedTrigger = BehaviorSubject.createDefault(Unit)
  internal val usersMap = ConcurrentHashMap<String, UserModel>()
  internal val usersCollectionMap = ConcurrentHashMap<String, List<String>>()
  /**
   * The initial tryEmit is replayed, so a new collector computes the current value at once instead
   * of waiting for the first write.
   */
  private val userUpdateTriggerFlow = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 64).apply {
    tryEmit(Unit)
  }

  fun observeActiveUser(): Observable<Optional<UserModel>> {
    return dbUpdateTrigger.observe(DBUpdateTriggerIndex.User)
      .observeOn(scheduler)
      .switchMap {
        Observable.fromCallable {
          dbHandler.getActiveProfileUser()?.let(UserResponse::toModel).toOptional()
        }
      }
      .distinctUntilChanged()
  }

  fun getActiveUserFlow(): Flow<Optional<UserModel>> = activeUserFlow

  val activeUserFlow: Flow<Optional<UserModel>>
    @JvmName("activeUserFlow") get() = dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.User)
      .map {
        dbHandler.getActiveProfileUser()?.let(UserResponse::toModel).toOptional()
      }
      .distinctUntilChanged()

  fun getUserByEidFlow(eid: String) =
    userUpdateTriggerFlow
      .asSharedFlow()
      .map {
        usersMap[eid].toOptional()
      }
      .distinctUntilChanged()

  fun getUsersByCollectionFlow(collectionEid: String): Flow<List<UserModel>> = userUpdateTriggerFlow
    .asSharedFlow()
    .map {
      // Eids whose user is missing are skipped: list ["a","b"] with only "a" cached yields just
      // user a.
      collectionsLock.read {
        (usersCollectionMap[collectionEid] ?: emptyList()).mapNotNull { usersMap[it] }
      }
    }
    .distinctUntilChanged()

  fun observeUserByEid(eid: String): Observable<Optional<UserModel>> {
    return userUpdatedTrigger
      .observeOn(scheduler)
      .map { usersMap[eid].toOptional() }
      .distinctUntilChanged()
  }

  fun observeUsersByCollection(collectionEid: String): Observable<List<UserModel>> {
    return userUpdatedTrigger
      .observeOn(scheduler)
      .map {
        collectionsLock.read {
          (usersCollectionMap[collectionEid] ?: emptyList()).mapNotNull { usersMap[it] }
        }
      }
      .distinctUntilChanged()
  }

  // notice: previous items in collection are removed
  fun saveUsersCollection(collectionEid: String, users: List<UserModel>) {
    users.forEach { user ->
      usersMap[user.eid] = user
    }
    collectionsLock.write {
      // Replaces the list, so ["a","b"] followed by ["c"] leaves ["c"], while users a and b stay
      // in usersMap.
      usersCollectionMap[collectionEid] = users.map { it.eid }
    }
    userUpdateTriggerFlow.tryEmit(Unit)
    userUpdatedTrigger.onNext(Unit)
  }

  // notice: new items are appended to previous collection
  fun addUsersToCollection(collectionEid: String, users: List<UserModel>) {
    users.forEach { user ->
      usersMap[user.eid] = user
    }
    collectionsLock.write {
      val collection = usersCollectionMap[collectionEid] ?: emptyList()
      // Duplicates are kept: ["a"] plus ["a","b"] becomes ["a","a","b"].
      usersCollectionMap[collectionEid] = collection + users.map { it.eid }
    }
    userUpdateTriggerFlow.tryEmit(Unit)
    userUpdatedTrigger.onNext(Unit)
  }

  fun saveUser(userModel: UserModel) {
    // Collection views also re-emit when this user is listed in them.
    usersMap[userModel.eid] = userModel
    userUpdateTriggerFlow.tryEmit(Unit)
    userUpdatedTrigger.onNext(Unit)
  }
}
