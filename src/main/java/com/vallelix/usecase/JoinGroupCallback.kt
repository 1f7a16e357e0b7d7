package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.error.ApiError
import kotlinx.coroutines.channels.ProducerScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Ends the join flow when the join call returns; being a member already counts as success.
 */
class JoinGroupCallback(private val emitter: ProducerScope<Unit>) : Callback<FeedbackResponse> {
    /**
     * Every response that reaches here ends the flow normally; its status and body are not
     * checked.
     */
    override fun onResponse(call: Call<FeedbackResponse>, response: Response<FeedbackResponse>) {
        emitter.close()
    }

    override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
        // ALREADY_MEMBER counts as joined. Any other failure ends the flow with its error.
        if (t is ApiError && t.code == ApiError.Code.ALREADY_MEMBER) {
            emitter.close()
        } else {
            emitter.close(t)
        }
    }
}
