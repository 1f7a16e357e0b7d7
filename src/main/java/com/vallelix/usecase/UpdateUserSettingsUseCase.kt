/*
 * Sends a settings object to the server for the user of the active profile, as an Rx Completable
 * or as a suspend call. Both versions first read the active profile user's eid from the database
 * handler and fail with IllegalStateException when there is none. The reactive version wraps an
 * enqueued Retrofit call in Completable.create and bridges its callback to the emitter.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateUserSettingsUseCase @Inject constructor(
    private val api: VallelixService,
    private val apiCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
    @IoScheduler private val scheduler: Scheduler
) {
    fun execute(networkEid: String, settings: UserSettingsResponse): Completable {
        // An exception thrown inside this block, such as the missing-user one, is delivered to the
        // subscriber as onError. subscribeOn runs the lookup and enqueue on the IO scheduler, and
        // observeOn moves the callback's signals back onto it.
        return Completable.create { emitter ->
            val user =
                dbHandler.activeProfileUser?.eid ?: throw IllegalStateException("No user found")
            val call = api.updateSettings(networkEid, user, settings)

            call.enqueue(object : Callback<FeedbackResponse> {
                // Any HTTP response completes, whatever its status code; the body is not read.
                override fun onResponse(call: Call<FeedbackResponse>, response: Response<FeedbackResponse>) {
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }

                override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                    // tryOnError skips delivery when the subscriber has already disposed.
                    emitter.tryOnError(t)
                }
            })
        }.subscribeOn(scheduler).observeOn(scheduler)
    }

    /**
     * The server's response is discarded; exceptions from the call propagate to the caller.
     */
    suspend fun executeCo(networkEid: String, settings: UserSettingsResponse) {
        val user = dbHandler.activeProfileUser?.eid ?: throw IllegalStateException("No user found")
        apiCo.updateSettings(networkEid, user, settings)
    }
}
