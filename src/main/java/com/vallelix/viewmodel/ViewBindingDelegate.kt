package com.vallelix.viewmodel

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A delegate which enables proper `viewBinding()` delegation to Fragment's [ViewBinding]. It is
 * basically just a simple caching mechanism, with ability to clear the value on view's lifecycle
 * destruction which is later restored, once needed.
 */
internal class ViewBindingDelegate<out T : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> T
) : ReadOnlyProperty<Fragment, T>,
    LifecycleObserver {

    private var _binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Inflates lazily on first access within a view lifecycle and caches until that view is
        // destroyed.
        if (_binding == null) {
            // Every lifecycle state is at least INITIALIZED, so this check passes whenever
            // viewLifecycleOwner is available; accessing the owner outside the view lifecycle
            // throws from the fragment itself.
            if (!thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                throw IllegalStateException("Binding was referenced outside view's life cycle!")
            }

            _binding = bindingInflater(thisRef.layoutInflater)
            // Registers on the view lifecycle, not the fragment's, so the binding is dropped with
            // each view and rebuilt for the next.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
        }

        return _binding!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Clearing releases the view hierarchy so a retained fragment does not hold the destroyed
        // views.
        _binding = null
    }
}
