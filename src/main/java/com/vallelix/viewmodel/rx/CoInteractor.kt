package com.vallelix.viewmodel.rx

import kotlinx.coroutines.flow.Flow

/**
 * Turns a flow of actions into a flow of results.
 */
interface CoInteractor<in A, out R> {
    /**
     * Takes a screen's actions and yields the results its reducer folds.
     */
    fun actionProcessor(action: Flow<A>): Flow<R>
}
