/*
 * Fetches the active profile user's settings for a network from the server, stores them through
 * the settings repository and then returns them, as either an RxJava Single or a suspend call.
 * Both forms read the user eid from the database handler first and fail with IllegalStateException
 * when there is no active profile user.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.UserSettingsRepository
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LoadUserSettingsUseCase @Inject constructor(
        private val api: VallelixService,
        private val apiCo: VallelixServiceCo,
        private val dbHandler: IDBHandler,
        private val userSettingsRepository: UserSettingsRepository,
        @IoScheduler private val scheduler: Scheduler
) {
    /**
     * Loads user settings for a given [networkEid].
     *
     * @param networkEid user's network EID.
     * @throws IllegalStateException when active user could not be found.
     */
    fun execute(networkEid: String): Single<UserSettingsResponse> {
        // Single.create wraps Retrofit's callback-based enqueue, and an error thrown inside this
        // block, such as the missing-user case, reaches subscribers through onError.
        return Single.create<UserSettingsResponse> { e ->
            val userEid = dbHandler.activeProfileUser?.eid ?: error("No user found")
            api.getSettings(networkEid, userEid).enqueue(object : Callback<UserSettingsResponse> {
                override fun onResponse(call: Call<UserSettingsResponse>, response: Response<UserSettingsResponse>) {
                    val settings = response.body()
                    // A successful status with an empty body is still reported as a failure,
                    // wrapped in HttpException.
                    if (response.isSuccessful && settings != null) {
                        // Saving before onSuccess means subscribers receive settings that are
                        // already persisted.
                        userSettingsRepository.saveUserSettings(settings)
                        e.onSuccess(settings)
                    } else {
                        e.onError(HttpException(response))
                    }
                }

                // Failures that arrive here are passed on unchanged and nothing is saved.
                override fun onFailure(call: Call<UserSettingsResponse>, t: Throwable) {
                    e.onError(t)
                }
            })
        }
                .subscribeOn(scheduler)
                .observeOn(scheduler)
    }

    /**
     * Runs on the caller's context with no dispatcher switch; whatever apiCo throws propagates,
     * and the save in also only runs once a response object is returned.
     */
    suspend fun executeCo(networkEid: String): UserSettingsResponse {
        val userEid = dbHandler.activeProfileUser?.eid ?: error("No user found")
        return apiCo.getSettings(networkEid, userEid).also { settings -> userSettingsRepository.saveUserSettings(settings) }
    }
}
