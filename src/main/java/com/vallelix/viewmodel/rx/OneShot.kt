package com.vallelix.viewmodel.rx

import com.vallelix.ui.state.UiStateWithId

/**
 * Value which is returned only in the UI state it was first read in.
 */
class OneShot<O>(val value: O) {
    private var readInViewStateId: Long? = null

    companion object {
        fun <T> empty(): OneShot<T> {
            @Suppress("UNCHECKED_CAST")
            val oneShot: OneShot<T> = OneShot(null as T)
            // Marking it as already read under -1 makes get return null in any real UI state, so
            // the empty value is never delivered.
            oneShot.readInViewStateId = -1L
            return oneShot
        }
    }

    /**
     * Returns the value for every read within the first UI state that reads it, and null in any
     * later state; a reset id counts as a new state.
     */
    operator fun get(uiStateWithId: UiStateWithId): O? = when {
        // value was already read in this UI state
        readInViewStateId != null && readInViewStateId == uiStateWithId.uiStateId -> {
            value
        }
        // value was not read yet, remember the UI state it is read in
        readInViewStateId == null -> {
            readInViewStateId = uiStateWithId.uiStateId
            value
        }

        else -> null
    }

    override fun toString(): String =
        "OneShot(value=$value, readInViewStateId=$readInViewStateId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OneShot<*>

        if (value != other.value) return false
        // The read marker takes part in equality, so a consumed and an unconsumed OneShot of the
        // same value differ and distinctUntilChanged still emits.
        if (readInViewStateId != other.readInViewStateId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + (readInViewStateId?.hashCode() ?: 0)
        return result
    }
}
