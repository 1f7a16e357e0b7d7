/*
 * Represents an event's date as one month and day, or as a start–end range.
 */
package com.vallelix.ui.models

/**
 * Because EventDate is sealed, a when over it can cover Simple and Multi without an else branch.
 */
sealed class EventDate {
    abstract val time: String

    data class Simple(
        val month: CharSequence,
        val day: CharSequence,
        override val time: String
    ) : EventDate()

    data class Multi(
        val start: CharSequence,
        val end: CharSequence,
        override val time: String
    ) : EventDate()
}
