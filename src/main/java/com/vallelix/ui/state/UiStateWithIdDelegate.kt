/*
 * Gives each state object a unique id from one process-wide atomic counter; resetId draws a fresh
 * id.
 */
package com.vallelix.ui.state

import java.util.concurrent.atomic.AtomicLong

class UiStateWithIdDelegate : UiStateWithId {

    override var uiStateId: Long = nextId()
        private set

    override fun resetId() {
        uiStateId = nextId()
    }

    private companion object {
        private val lastId = AtomicLong()

        fun nextId(): Long = lastId.incrementAndGet()
    }
}
