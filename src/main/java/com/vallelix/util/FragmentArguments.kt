/*
 * Property delegates that keep fragment values in its arguments through FragmentArgument. They
 * differ only in the fallback returned when nothing is stored. unsafeLazy is lazy without
 * synchronization.
 */
package com.vallelix.util

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in the fragment's arguments under the property's name.
 */
fun <T> argument(): ReadWriteProperty<Fragment, T> = ArgumentProperty { null }

fun <T> argumentOrNull(): ReadWriteProperty<Fragment, T?> = ArgumentProperty { null }

fun <T> argumentOrDefault(default: T): ReadWriteProperty<Fragment, T> = ArgumentProperty { default }

private class ArgumentProperty<T>(default: () -> Any?) : ReadWriteProperty<Fragment, T> {
    private val argument = FragmentArgument<Any> { default() }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = argument.getValue(thisRef, property) as T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        argument.setValue(thisRef, property, value)
    }
}

fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
