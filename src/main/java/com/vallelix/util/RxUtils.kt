/*
 * RxJava helpers: += for CompositeDisposable, pairing of latest values, delayed retry, single-item
 * concat, null-filtering Maybe mapping, and emitter calls that skip disposed subscribers.
 */
package com.vallelix.util

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * Lets callers write disposables += subscription.
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

fun <A : Any, B : Any> combineLatestWithPair(first: Observable<A>, second: Observable<B>): Observable<Pair<A, B>> =
    Observable.combineLatest(first, second) { a, b -> a to b }

@JvmName("combineLatestWithPairOf")
fun <A : Any, B : Any> Observable<A>.combineLatestWithPair(other: Observable<B>): Observable<Pair<A, B>> =
    combineLatestWithPair(this, other)

/**
 * Resubscribes up to [times] times after an error, waiting [delayMilliseconds] before each try.
 */
fun <T : Any> Single<T>.retryWithDelay(times: Int, delayMilliseconds: Long): Single<T> = retryWhen { errors ->
    errors.zipWith(Flowable.range(1, times + 1), BiFunction<Throwable, Int, Int> { error, attempt ->
        if (attempt > times) throw error
        // Errors are zipped with attempts 1 to times + 1, and the error arriving on attempt times
        // + 1 is rethrown. With times = 2, the source runs three times before failing with its
        // last error.
        attempt
    }).flatMap { Flowable.timer(delayMilliseconds, TimeUnit.MILLISECONDS) }
}

/**
 * Appends one item after the source completes.
 */
fun <T : Any> Observable<T>.concatWith(item: T): Observable<T> = concatWith(Observable.just(item))

/**
 * Maps the value, completing empty when [mapper] returns null.
 */
@Suppress("UNCHECKED_CAST")
fun <R : Any> Maybe<*>.mapMaybe(mapper: (Any) -> R?): Maybe<R> =
    (this as Maybe<Any>).flatMap { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }

/**
 * The disposed check keeps the call from reaching a subscriber that has already gone.
 */
fun CompletableEmitter.tryOnComplete() {
    if (!isDisposed) onComplete()
}

infix fun <T : Any> ObservableEmitter<T>.tryOnNext(value: T) {
    if (!isDisposed) onNext(value)
}

fun <T : Any> SingleEmitter<T>.tryOnSuccess(value: T) {
    if (!isDisposed) onSuccess(value)
}
