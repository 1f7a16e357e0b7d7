package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

class GetNetworkUseCase @Inject constructor(private val dbHandler: IDBHandler) {
    /**
     * Null when the local database holds no such network.
     */
    fun getNetwork(networkEid: String): NetworkResponse? = dbHandler.getNetwork(networkEid)
}
