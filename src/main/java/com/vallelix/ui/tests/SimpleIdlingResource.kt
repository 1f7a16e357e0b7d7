/*
 * Lets Espresso wait on code under test through a shared atomic idle flag that starts idle. Code
 * under test marks itself busy, then idle again, and the switch to idle notifies the callback
 * Espresso registered.
 */
package com.vallelix.ui.tests

import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicBoolean

class SimpleIdlingResource : IdlingResource {
    @Volatile
    private var callback: IdlingResource.ResourceCallback? = null

    private val idleState = AtomicBoolean(true)

    override fun getName(): String {
        return SimpleIdlingResource::class.java.name
    }

    override fun isIdleNow(): Boolean {
        return idleState.get()
    }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
        this.callback = callback
    }

    fun setIdleState(isIdleNow: Boolean) {
        idleState.set(isIdleNow)
        // The callback runs on every idle call, even if the flag was already idle; busy calls
        // never notify.
        if (isIdleNow) {
            callback?.onTransitionToIdle()
        }
    }
}
