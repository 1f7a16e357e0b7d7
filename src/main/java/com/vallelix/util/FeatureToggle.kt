/*
 * Models an optional feature as Disabled, which carries nothing, or Enabled, which carries a
 * non-null value. The invoke factory picks one of the two from a boolean flag.
 */
package com.vallelix.util

sealed class FeatureToggle<out T> {
    object Disabled : FeatureToggle<Nothing>()
    data class Enabled<T : Any>(val value: T) : FeatureToggle<T>()

    companion object {
        operator fun <T : Any> invoke(isEnabled: Boolean, value: T): FeatureToggle<T> =
            if (isEnabled) Enabled(value) else Disabled
    }
}
