package com.vallelix.storage.repository

/**
 * Used for DB update triggers. Indexes trigger and map them to a specific location to get unique triggering events.
 */
sealed class DBUpdateTriggerIndex {
    /**
     * Observers of Global react to every index, not just Global events.
     */
    object Global : DBUpdateTriggerIndex()
    object User : DBUpdateTriggerIndex()
    object Groups : DBUpdateTriggerIndex()
    object Network : DBUpdateTriggerIndex()
    object PlatformAnnouncement : DBUpdateTriggerIndex()
    object Menu : DBUpdateTriggerIndex()
    object Tasks : DBUpdateTriggerIndex()
    object TasksSortAndFilter : DBUpdateTriggerIndex()
    object Tags : DBUpdateTriggerIndex()
    object Journeys : DBUpdateTriggerIndex()
    object Pronouns : DBUpdateTriggerIndex()
    /**
     * Data class, so two Message indexes with the same messageEid compare equal and match each
     * other's observers.
     */
    data class Message(val messageEid: String) : DBUpdateTriggerIndex()
}
