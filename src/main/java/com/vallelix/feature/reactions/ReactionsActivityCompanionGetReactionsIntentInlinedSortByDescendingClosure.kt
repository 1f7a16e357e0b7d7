/*
 * Sorts pairs by their Int second value, largest first, because o2 is compared before o1.
 */
package com.vallelix.feature.reactions

import kotlin.comparisons.compareValues

class ReactionsActivityCompanionGetReactionsIntentInlinedSortByDescendingClosure<T> : Comparator<Pair<T, Int>> {
    override fun compare(o1: Pair<T, Int>, o2: Pair<T, Int>): Int {
        return compareValues(o2.second, o1.second)
    }
}
