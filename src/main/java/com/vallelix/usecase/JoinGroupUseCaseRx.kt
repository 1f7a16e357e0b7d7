/*
 * Joins a group on the server and then refreshes the local copy of it. Two callback-based Retrofit
 * calls are wrapped in Completables and chained with andThen, so the group is fetched only after
 * the join step completes. The fetched body is written to both the database handler and the group
 * repository. Results are delivered on the injected IO scheduler.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.FeedbackResponse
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

class JoinGroupUseCaseRx @Inject constructor(
  private val groupRepository: GroupRepository,
  private val dbHandler: IDBHandler,
  private val api: VallelixService,
  @IoScheduler private val scheduler: Scheduler
) {

  fun execute(
    networkEid: String,
    groupEid: String
  ): Completable =
    Completable.create { emitter ->
      api.joinGroup(networkEid, groupEid).enqueue(object : Callback<FeedbackResponse> {
        override fun onResponse(call: Call<FeedbackResponse>, response: Response<FeedbackResponse>) {
          emitter.tryOnComplete()
        }

        override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
          // A join rejected because the user is already a member still counts as success, so the
          // group refresh below runs in that case too.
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
            // Both stores are written before completing; a null body is reported as an error
            // instead.
            val body = response.body()
            if (body == null) {
              emitter.tryOnError(IllegalStateException("Group response body was empty"))
              return
            }
            // The database handler receives the raw response, while the repository receives the
            // converted domain model.
            dbHandler.addGroup(body)
            groupRepository.updateGroup(body.toModel())
            emitter.tryOnComplete()
          }

          // A failed fetch fails the whole Completable, even though the join step before it has
          // already completed.
          override fun onFailure(call: Call<GroupResponse>, t: Throwable) {
            emitter.tryOnError(t)
          }

        })
      }
    ).observeOn(scheduler)
}
