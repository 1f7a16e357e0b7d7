/*
 * Pairs and triples the latest values of several flows with combine, in top-level and extension
 * form. The JvmName annotations keep the extension overloads from clashing with the top-level ones
 * on the JVM.
 */
package com.vallelix.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion

/**
 * Emits nothing until every source has emitted once, then a new pair whenever either source emits.
 */
fun <A, B> combineLatestWithPair(first: Flow<A>, second: Flow<B>): Flow<Pair<A, B>> =
    combine(first, second) { a, b -> a to b }

@JvmName("combineLatestWithPairOf")
fun <A, B> Flow<A>.combineLatestWithPair(other: Flow<B>): Flow<Pair<A, B>> = combineLatestWithPair(this, other)

fun <A, B, C> combineLatestWithTriple(first: Flow<A>, second: Flow<B>, third: Flow<C>): Flow<Triple<A, B, C>> =
    combine(first, second, third) { a, b, c -> Triple(a, b, c) }

@JvmName("combineLatestWithTripleOf")
fun <A, B, C> Flow<A>.combineLatestWithTriple(second: Flow<B>, third: Flow<C>): Flow<Triple<A, B, C>> =
    combineLatestWithTriple(this, second, third)

/**
 * Runs [action] when the flow completes without an error or cancellation.
 */
fun <T> Flow<T>.onSuccessfulCompletion(action: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    onCompletion { cause -> if (cause == null) action() }
