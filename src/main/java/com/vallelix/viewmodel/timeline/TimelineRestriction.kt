package com.vallelix.viewmodel.timeline

/**
 * The timeline is either restricted for one of two reasons or unrestricted.
 */
sealed class TimelineRestriction {
    object BlockedForExternalUser : TimelineRestriction()
    object AnonymizedProfile : TimelineRestriction()
    object Unrestricted : TimelineRestriction()
}
