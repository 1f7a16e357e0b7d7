/*
 * Serves the active network record from the local database as a coroutine Flow and fetches network
 * data and feature toggles from the API. Each time the Network update trigger fires, the network
 * is read again. It is looked up by the id held in shared storage. Before duplicates are dropped,
 * each emitted network's feature list is saved into the feature toggle repository.
 * updateNetworkToggle writes fetched toggles back into the stored network record.
 */
package com.vallelix.storage.repository.network

import com.gojuno.koptional.toOptional
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.FeatureToggleResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class NetworkRepositoryCo @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val api: VallelixServiceCo,
) {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getActiveNetworkFlow(): Flow<NetworkResponse> {
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Network)
            .transformLatest { emitAll(flow { emit(getActiveNetwork().toOptional()) }) }
            .filterSome()
            .onEach { network ->
                network.features?.let {
                    // This runs before distinctUntilChanged, so an unchanged network that is read
                    // again still has its toggles saved again.
                    featureToggleRepository.saveNetworkToggles(it)
                }
            }
            .distinctUntilChanged()
    }

    fun getActiveNetwork(): NetworkResponse? {
        // Gives null when no network id is stored or the database has no row for that id.
        return sharedStorageUtils.networkEid?.let { dbHandler.getNetwork(it) }
    }

    /**
     * The API call is made on each collection of this flow, not when the flow is created.
     */
    fun fetchNetwork(networkEid: String): Flow<NetworkResponse> = flow {
        emit(api.getNetwork(networkEid))
    }

    suspend fun updateNetworkToggle(networkEid: String) {
        updateNetworkToggle(api.getNetworkFeatureToggles(networkEid), networkEid)
    }

    private fun updateNetworkToggle(response: FeatureToggleResponse, networkEid: String) {
        val activeNetwork = dbHandler.getNetwork(networkEid)
        val featureToggles = response.featureToggles

        // Nothing is written if the network is not stored locally or the response has no toggles.
        // Only the features field of the stored record is replaced.
        if (activeNetwork != null && featureToggles != null) {
            val networkWithToggles = activeNetwork.copy(features = featureToggles)
            dbHandler.addNetwork(networkWithToggles)
        }
    }
}
