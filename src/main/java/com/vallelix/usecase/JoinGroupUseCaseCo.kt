package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.GroupRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

class JoinGroupUseCaseCo(
    private val groupRepository: GroupRepository,
    private val dbHandler: IDBHandler,
    private val api: VallelixService,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    fun execute(networkEid: String, groupEid: String): Flow<Unit> =
        callbackFlow {
            // The Retrofit callback owns this channel and is expected to close it; otherwise
            // awaitClose never returns.
            api.joinGroup(networkEid, groupEid).enqueue(JoinGroupCallback(emitter = this))
            awaitClose()
        }.onCompletion {
            // Follow-up flow run after the join call finishes, with the completion cause
            emitAll(callbackFlow { joinGroupRetry(networkEid, groupEid, cancellationException = it) })
        }
            .flowOn(dispatcher)
}
