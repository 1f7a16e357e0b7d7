package com.vallelix.util

/**
 * Data class representing a quintuple of values.
 *
 * @param A The type of the first value.
 * @param B The type of the second value.
 * @param C The type of the third value.
 * @param D The type of the fourth value.
 * @param E The type of the fifth value.
 *
 * @property first The first value.
 * @property second The second value.
 * @property third The third value.
 * @property fourth The fourth value.
 * @property fifth The fifth value.
 */

data class Quintuple<out A, out B, out C, out D, out E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
) {
    /**
     * Prints as a plain tuple, e.g. (1, a, true, null, 2.0), without the class or field names of
     * the generated data class form.
     */
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth)"
}
