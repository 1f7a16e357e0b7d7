/*
 * Broadcasts database change signals keyed by DBUpdateTriggerIndex through an RxJava subject and a
 * coroutine shared flow. trigger feeds both, and each listener gets one Unit when it subscribes,
 * then one for each matching signal.
 */
package com.vallelix.storage.repository

import com.vallelix.dagger.TimerScheduler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DBUpdateTrigger @Inject constructor(
    @TimerScheduler
    private val scheduler: Scheduler
) {

    private val updateTrigger = PublishSubject.create<DBUpdateTriggerIndex>()
    /**
     * Because replay is 1, a new collector also gets the last signal, right after its own onStart
     * item.
     */
    private val updateTriggerFlow = MutableSharedFlow<DBUpdateTriggerIndex>(replay = 1, extraBufferCapacity = 64)

    /**
     * A Global listener passes every signal, but any other passes only an equal index, so
     * triggering Global does not reach it. Output is throttled to about one Unit per 100 ms.
     */
    fun observe(triggerIndex: DBUpdateTriggerIndex): Observable<Unit> = updateTrigger.startWithItem(triggerIndex)
        .filter { index -> triggerIndex is DBUpdateTriggerIndex.Global || index == triggerIndex }
        .map { }
        .throttleLatest(100, TimeUnit.MILLISECONDS, scheduler)

    fun getUpdateTriggerFlow(triggerIndex: DBUpdateTriggerIndex): Flow<Unit> {
        return updateTriggerFlow.asSharedFlow()
            .onStart { emit(triggerIndex) }
            .filter { index -> triggerIndex is DBUpdateTriggerIndex.Global || index == triggerIndex }
            .map { }
    }

    fun trigger(triggerIndex: DBUpdateTriggerIndex) {
        updateTrigger.onNext(triggerIndex)
        // If a slow collector has filled the buffer, tryEmit returns false and the signal is
        // dropped.
        updateTriggerFlow.tryEmit(triggerIndex)
    }
}
