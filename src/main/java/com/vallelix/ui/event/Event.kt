package com.vallelix.ui.event

/**
 * Used as a wrapper for data that is exposed via a [LiveData] that represents an event.
 */
open class Event<out T>(private val content: T) {

    /**
     * Only consume() sets this, and it never resets, so each Event delivers its content at most
     * once.
     */
    var consumed = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun consume(): T? =
        if (consumed) {
            null
        } else {
            consumed = true
            content
        }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peek(): T = content

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Event<*>
        // The consumed flag is part of equality, so an event before and after consumption compares
        // unequal.
        return content == other.content && consumed == other.consumed
    }

    override fun hashCode(): Int = (content?.hashCode() ?: 0) * 31 + consumed.hashCode()
}
