/*
 * Reports a user to the server in two styles: execute enqueues a Retrofit call and answers through
 * callbacks, while executeCo suspends on the coroutine service method.
 */
package com.vallelix.usecase

import androidx.core.util.Consumer
import com.vallelix.api.webservice.MessageService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

class ReportUserUseCase @Inject constructor(private val messageService: MessageService) {
    /**
     * Callbacks arrive on the main thread, as Retrofit delivers them.
     */
    fun execute(networkEid: String, userEid: String, onSuccess: Runnable, onError: Consumer<Throwable>) {
        messageService.reportUser(networkEid, userEid).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // A completed call with an error status still goes to onError, wrapped in
                // HttpException; onFailure covers calls that never got a response.
                if (response.isSuccessful) onSuccess.run() else onError.accept(HttpException(response))
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                onError.accept(t)
            }
        })
    }

    suspend fun executeCo(networkEid: String, userEid: String) {
        val response = messageService.reportUserCo(networkEid, userEid)
        if (!response.isSuccessful) throw HttpException(response)
    }
}
