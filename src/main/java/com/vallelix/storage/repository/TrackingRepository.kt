/*
 * Keeps the latest tracking entry and publishes it through both an RxJava subject and a coroutine
 * state flow, each written by saveTrackingEntry. Readers only receive present entries, so saving
 * null hides no entry they already got.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.rxjava3.filterSome
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoScheduler
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.EndUserMetaDataResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides and allows to reacting to tracking changes
 */
@Singleton
class TrackingRepository @Inject constructor(@IoScheduler private val ioScheduler: Scheduler) {

    /**
     * With no initial value, Rx subscribers get nothing until the first save, then each new
     * subscriber gets the latest value replayed.
     */
    private val trackingSubject = BehaviorSubject.create<Optional<EndUserMetaDataResponse.TrackingInfo.TrackingEntry>>()
    /**
     * Starts as None, so flow collectors also wait for a first real entry.
     */
    private val trackingFlow = MutableStateFlow<Optional<EndUserMetaDataResponse.TrackingInfo.TrackingEntry>>(None)

    /**
     * filterSome runs before distinctUntilChanged, so saving A, then null, then A again delivers A
     * once.
     */
    fun observeTrackingEntry(): Observable<EndUserMetaDataResponse.TrackingInfo.TrackingEntry> {
        return trackingSubject
            .observeOn(ioScheduler)
            .filterSome()
            .distinctUntilChanged()
    }

    val trackingEntryFlow: Flow<EndUserMetaDataResponse.TrackingInfo.TrackingEntry>
        @JvmName("trackingEntryFlow") get() = getTrackingEntryFlow()

    fun getTrackingEntryFlow(): Flow<EndUserMetaDataResponse.TrackingInfo.TrackingEntry> {
        return trackingFlow
            .asSharedFlow()
            .filterSome()
    }

    fun saveTrackingEntry(entry: EndUserMetaDataResponse.TrackingInfo.TrackingEntry?) {
        trackingSubject.onNext(entry.toOptional())
        // tryEmit on a MutableStateFlow always succeeds, and equal successive values are
        // conflated.
        trackingFlow.tryEmit(entry.toOptional())
    }
}
