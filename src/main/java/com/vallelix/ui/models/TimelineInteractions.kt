/*
 * Groups a timeline entry's nullable comment and extra-info texts with its reactions.
 */
package com.vallelix.ui.models

data class TimelineInteractions(
    val comments: String?,
    val extraInfo: String?,
    val reactions: Reactions,
)
