package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import javax.inject.Inject
import retrofit2.Call
import retrofit2.await

/**
 * The statement a locked-out user accepts is the network's current privacy statement.
 */
class LoadActivityControlStatementUseCase @Inject constructor(
    private val vallelixService: VallelixService
) {
    suspend fun execute(networkEid: String): PrivacyStatementResponse {
        val call: Call<PrivacyStatementResponse> = vallelixService.getCurrentPrivacyStatement(networkEid)
        // await throws HttpException for a non-2xx response and fails on a null body.
        return call.await()
    }
}
