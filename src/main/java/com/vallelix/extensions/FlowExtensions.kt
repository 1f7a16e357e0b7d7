/*
 * Flow operators that unwrap optional values, drop all values, or retry after a fixed pause.
 */
package com.vallelix.extensions

import arrow.core.Option
import com.gojuno.koptional.Optional
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transform

/**
 * Empty Optionals are dropped, so the result emits only present values.
 */
fun <T : Any> Flow<Optional<T>>.filterSome(): Flow<T> = mapNotNull { it.toNullable() }

/**
 * JvmName keeps the three filterSome overloads apart on the JVM, where their erased signatures
 * would clash.
 */
@JvmName("filterSomeOption")
fun <T : Any> Flow<Option<T>>.filterSome(): Flow<T> = mapNotNull { it.getOrNull() }

@JvmName("filterSomeNullable")
fun <T : Any> Flow<T?>.filterSome(): Flow<T> = filterNotNull()

/**
 * Drops the values and keeps completion and errors, typed for the caller's result flow.
 */
fun <T> Flow<*>.toTypedFlow(): Flow<T> = transform { }

/**
 * attempt starts at 0, so retries = 3 re-collects up to three times, each after delayMillis; the
 * fourth failure is rethrown.
 */
fun <T> Flow<T>.retryWithDelay(retries: Long, delayMillis: Long): Flow<T> = retryWhen { _, attempt ->
    if (attempt < retries) {
        delay(delayMillis)
        true
    } else {
        false
    }
}
