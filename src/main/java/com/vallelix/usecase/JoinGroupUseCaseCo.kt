/*
 * Joins a group through the web service. Only when that call finishes without error does it fetch
 * the group again and write it to the database handler and the group repository. Each
 * callback-based call is wrapped in a callbackFlow that awaitClose keeps open until its callback
 * closes the channel. onCompletion chains the reload after the join flow ends.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.GroupRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class JoinGroupUseCaseCo @Inject constructor(
    private val groupRepository: GroupRepository,
    private val dbHandler: IDBHandler,
    private val api: VallelixService,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    /**
     * flowOn starts both producer blocks on the injected IO dispatcher.
     */
    fun execute(networkEid: String, groupEid: String): Flow<Unit> =
        callbackFlow {
            api.joinGroup(networkEid, groupEid).enqueue(JoinGroupCallback(emitter = this))
            awaitClose()
        }.onCompletion {
            // Follow-up flow run after the join call finishes, with the completion cause
            emitAll(callbackFlow { joinGroupRetry(networkEid, groupEid, cancellationException = it) })
        }
            .flowOn(dispatcher)

    /**
     * After a successful join, reloads the group so both local stores show the new membership;
     * after a failed join it ends at once and the failure reaches the collector.
     */
    private suspend fun ProducerScope<Unit>.joinGroupRetry(
        networkEid: String,
        groupEid: String,
        cancellationException: Throwable?,
    ) {
        // A non-null cause means the join failed or was cancelled, so no reload is made and this
        // inner flow ends without values.
        if (cancellationException != null) {
            close()
        } else {
            api.getGroup(networkEid, groupEid).enqueue(object : Callback<GroupResponse> {
                override fun onResponse(call: Call<GroupResponse>, response: Response<GroupResponse>) {
                    // onResponse also runs for unsuccessful HTTP codes, where body() is null;
                    // addGroup gets that value unchanged, while the repository update is skipped.
                    dbHandler.addGroup(response.body())
                    response.body()?.let { groupRepository.updateGroup(it.toModel()) }
                    close()
                }

                override fun onFailure(call: Call<GroupResponse>, t: Throwable) {
                    close(t)
                }
            })
        }
        // Holds the producer open until a callback above, or the early close, ends the channel.
        awaitClose()
    }
}
