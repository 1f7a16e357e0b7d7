/*
 * Acts as a property delegate that stores a Fragment argument in the argument Bundle under the
 * property's name. Reads fall back to a default lambda and cache the first non-null result. Writes
 * choose a put method by the value's runtime type and then clear the cache.
 */
package com.vallelix.util

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.BundleCompat
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentArgument<T : Any>(
    private val default: (KProperty<*>) -> T?
) : ReadOnlyProperty<Fragment, T?> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        // A null cache cannot be told apart from a value that was never loaded, so an absent
        // argument is read again and its default recomputed on each access until a non-null value
        // appears.
        if (cachedValue == null) {
            cachedValue = thisRef.arguments?.get(property.name) as T?
        }

        return (cachedValue ?: default(property))?.also {
            cachedValue = it
        }
    }

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        if (thisRef.arguments == null) {
            thisRef.arguments = Bundle()
        }
        val bundle = thisRef.requireArguments()

        val key = property.name
        // String is matched before CharSequence and Bundle before Parcelable, so these values get
        // their specific put methods. A null value returns early and leaves the stored entry and
        // the cache unchanged.
        when (value) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is Short -> bundle.putShort(key, value)
            is Long -> bundle.putLong(key, value)
            is Byte -> bundle.putByte(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is Char -> bundle.putChar(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Float -> bundle.putFloat(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Binder ->
                BundleCompat.putBinder(
                    bundle,
                    key,
                    value
                )

            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            null -> return

            else -> error("Can not put argument `${property.name}`")
        }

        // Clearing the cache forces the next getValue to read the new value back from the Bundle.
        cachedValue = null
    }
}
