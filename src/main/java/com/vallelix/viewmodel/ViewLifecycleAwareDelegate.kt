package com.vallelix.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A delegate which enables proper value retrieval for view's life cycle. It is
 * basically just a simple caching mechanism, with ability to clear the value on view's lifecycle
 * destruction which is later restored, once needed.
 */
internal class ViewLifecycleAwareDelegate<out T>(private val initValue: () -> T) : ReadOnlyProperty<Fragment, T>,
    LifecycleObserver {

    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A factory returning null is never cached and is called again on every access, then fails
        // at the non-null assertion.
        if (value == null) {
            if (!thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                throw IllegalStateException("Value was referenced outside view's life cycle!")
            }

            value = initValue()
            // Observing the view lifecycle ties the cached value to a single view instance.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
        }

        return value!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The next access after destruction recreates the value for the new view.
        value = null
    }
}
