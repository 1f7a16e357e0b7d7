/*
 * Reads typed values from an activity's launch intent extras. extra wraps the lookup in a Lazy
 * that runs on first access, and extraInternal picks the Bundle getter for the requested class or
 * fails with an error.
 */
package com.vallelix.util

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

inline fun <reified T> Activity.extra(key: String): Lazy<T> {
    // A reified T yields the boxed class here, such as java.lang.Integer for Int, which is what
    // the branches below match against.
    return unsafeLazy { extraInternal<T>(this, key, T::class.java) as T }
}

@Suppress("UNCHECKED_CAST")
fun <T> extraInternal(activity: Activity, key: String, type: Class<T>): T? {
    val extras = activity.intent.extras
    // Classes are compared by equality, so only these exact classes match. Null extras give null,
    // and a missing key gives the Bundle default (0 or false) for primitive getters.
    return when (type) {
        String::class.java -> extras?.getString(key)
        java.lang.Integer::class.java -> extras?.getInt(key)
        java.lang.Short::class.java -> extras?.getShort(key)
        java.lang.Long::class.java -> extras?.getLong(key)
        java.lang.Byte::class.java -> extras?.getByte(key)
        ByteArray::class.java -> extras?.getByteArray(key)
        java.lang.Character::class.java -> extras?.getChar(key)
        CharArray::class.java -> extras?.getCharArray(key)
        CharSequence::class.java -> extras?.getCharSequence(key)
        java.lang.Float::class.java -> extras?.getFloat(key)
        Bundle::class.java -> extras?.getBundle(key)
        Serializable::class.java -> extras?.getSerializable(key)
        java.lang.Boolean::class.java -> extras?.getBoolean(key)
        else -> {
            when {
                Parcelable::class.java.isAssignableFrom(type) -> extras?.getParcelable<Parcelable>(key)
                // type.superclass is not instance of Class<Enum<*>>
                type.superclass?.equals(java.lang.Enum::class.java) == true -> {
                    // Enums are Serializable, so they come back through getSerializable.
                    extras?.getSerializable(key)
                }
                else -> error("Can not get extra of type `$type`, named $key")
            }
        }
    } as T?
}
