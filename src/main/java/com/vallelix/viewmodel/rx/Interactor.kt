package com.vallelix.viewmodel.rx

import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * Turns a stream of actions into a stream of results.
 */
interface Interactor<in A : Any, out R : Any> {
    /**
     * Applied to the stream of actions with Observable.compose.
     */
    fun actionProcessor(): ObservableTransformer<in A, out R>
}
