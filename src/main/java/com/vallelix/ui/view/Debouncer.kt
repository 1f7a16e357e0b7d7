package com.vallelix.ui.view

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Passes on only the last value given to debounce within delayMillis, on the main thread. As a
 * lifecycle observer it drops a pending value when its owner is destroyed.
 */
open class Debouncer<T>(
    private val delayMillis: Long = DEFAULT_DELAY_MILLIS,
    private val onDebounced: (T) -> Unit = {}
) : DefaultLifecycleObserver {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounce(value: T) {
        cancel()
        pending = Runnable {
            pending = null
            onActivated(value)
        }.also { handler.postDelayed(it, delayMillis) }
    }

    /**
     * Called with the last value; the value is never null unless T allows it.
     */
    @Suppress("UNCHECKED_CAST")
    open fun onActivated(value: T?) = onDebounced(value as T)

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    override fun onDestroy(owner: LifecycleOwner) = cancel()

    private companion object {
        const val DEFAULT_DELAY_MILLIS = 500L
    }
}
