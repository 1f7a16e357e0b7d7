/*
 * Collects items into a list, where unary plus on an item appends it.
 */
package com.vallelix.feature.options

@RuleMarker
class RuleType<T> : ArrayList<T>() {
    operator fun T.unaryPlus() {
        add(this)
    }
}
