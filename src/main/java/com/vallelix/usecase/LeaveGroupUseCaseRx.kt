/*
 * Leaves a group on the server and then fetches that group again so that local storage matches the
 * server's current state. The leave call and the group fetch are Retrofit callbacks wrapped in
 * Completables and joined with andThen, so the fetch starts only once the leave step completes. A
 * failure in either step ends the chain with that error. Results are observed on the injected IO
 * scheduler.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.util.tryOnComplete
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class LeaveGroupUseCaseRx @Inject constructor(
  private val dbHandler: IDBHandler,
  private val groupRepository: GroupRepository,
  private val api: VallelixService,
  @IoScheduler private val scheduler: Scheduler
) {

  fun execute(
    networkEid: String,
    groupEid: String
  ): Completable =
    Completable.create { emitter ->
      api.leaveGroup(networkEid, groupEid).enqueue(object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
          emitter.tryOnComplete()
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
          if (t is ApiError &&
            t.code == ApiError.Code.ALREADY_MEMBER) {
            emitter.tryOnComplete()
          } else {
            emitter.tryOnError(t)
          }

        }
      })
    }.andThen(
      Completable.create { emitter ->
        api.getGroup(networkEid, groupEid).enqueue(object : Callback<GroupResponse> {
          override fun onResponse(call: Call<GroupResponse>, response: Response<GroupResponse>) {
            // The local copy is refreshed from the server; a null body is reported as an error
            // instead.
            val body = response.body()
            if (body == null) {
              emitter.tryOnError(IllegalStateException("Group response body was empty"))
              return
            }
            // The raw response is stored through the database handler and its converted domain
            // model through the repository, so both copies of the group are updated before
            // completion.
            dbHandler.addGroup(body)
            groupRepository.updateGroup(body.toModel())
            emitter.tryOnComplete()
          }

          override fun onFailure(call: Call<GroupResponse>, t: Throwable) {
            // Network failures from the fetch reach the subscriber as the Completable's error.
            emitter.tryOnError(t)
          }

        })
      }
    ).observeOn(scheduler)
}
