/*
 * Provides the RxJava counterpart for the active network. It observes the database trigger for
 * Network and re-reads the network on the injected IO scheduler. Toggles from each emitted network
 * are saved into both the Rx and coroutine toggle repositories. It also adapts a callback-based
 * Retrofit request into a Single.
 */
package com.vallelix.storage.repository.network

import com.gojuno.koptional.None
import com.gojuno.koptional.rxjava3.filterSome
import com.gojuno.koptional.toOptional
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.SharedStorageUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class NetworkRepositoryRx @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val featureToggleRepository: FeatureToggleRepository,
    @IoScheduler private val scheduler: Scheduler,

    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val api: VallelixService,
) {

    fun observeActiveNetwork(): Observable<NetworkResponse> {
        return dbUpdateTrigger
            .observe(DBUpdateTriggerIndex.Network)
            .observeOn(scheduler)
            .switchMap {
                Observable.fromCallable {
                    // Produces None when no network id is stored or the database returns null for
                    // it, and filterSome then discards it.
                    sharedStorageUtils.networkEid?.let { dbHandler.getNetwork(it).toOptional() } ?: None
                }
            }
            .filterSome()
            .doOnNext { network ->
                network.features?.let{
                    featureToggleRepository.saveNetworkToggles(it)
                    // Both repositories are written, so readers of either one see the same
                    // toggles.
                    featureToggleRepositoryCo.saveNetworkToggles(it)
                }
            }
            .distinctUntilChanged()
    }

    fun getNetwork(networkEid: String): Single<NetworkResponse> {
        // Single.create bridges the enqueue callback, and the request is only sent on
        // subscription.
        return Single.create { emitter ->
            api.getNetwork(networkEid)
                .enqueue(object : Callback<NetworkResponse?> {
                    override fun onResponse(call: Call<NetworkResponse?>, response: Response<NetworkResponse?>) {
                        val result = response.body()
                        if (result != null) {
                            emitter.onSuccess(result)
                        } else {
                            // Retrofit gives a null body for unsuccessful HTTP responses.
                            // tryOnError does not throw if the subscriber has already disposed.
                            emitter.tryOnError(RuntimeException("Unable to get network response"))
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse?>, t: Throwable) { emitter.tryOnError(t) }
                })
        }.observeOn(scheduler)
    }
}
