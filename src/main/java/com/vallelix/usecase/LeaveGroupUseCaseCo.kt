package com.vallelix.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx3.await
import javax.inject.Inject

class LeaveGroupUseCaseCo @Inject constructor(private val leaveGroupUseCaseRx: LeaveGroupUseCaseRx) {
    /**
     * Emits no item: the flow completes when the Rx call finishes, or fails with its error.
     */
    fun execute(networkEid: String, groupEid: String): Flow<Unit> = flow {
        leaveGroupUseCaseRx.execute(networkEid, groupEid).await()
    }
}
