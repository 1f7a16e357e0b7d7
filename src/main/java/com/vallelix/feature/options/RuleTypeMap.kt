/*
 * Records items with flags: unary plus appends (true, item), unary minus appends (false, item).
 */
package com.vallelix.feature.options

@RuleMarker
class RuleTypeMap<T> : ArrayList<Pair<Boolean, T>>() {
    operator fun T.unaryPlus() {
        add(true to this)
    }

    operator fun T.unaryMinus() {
        add(false to this)
    }
}
