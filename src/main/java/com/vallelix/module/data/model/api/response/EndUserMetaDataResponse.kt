/*
 * Carries unread counts, permissions, tracking info and a private list of access preconditions,
 * which callers reach only through four getters that each look up one precondition by its type
 * string.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class EndUserMetaDataResponse(
    val profileEID: String?,
    val numUnreadConversations: Int,
    val numUnreadAlerts: Int,
    val numUnreadNewsItems: Int,
    val numAdminAlerts: Int,
    val numUnreadAlertsCoalesced: Int,
    val numNewTasks: Int,
    val numNewJourneys: Int = 0,
    val permissions: String,
    @SerializedName("track") val trackingInfo: TrackingInfo?,
    private val accessPreconditions: List<AccessPreconditionResponse>?,
) {
    /**
     * Returns the first precondition whose type matches, or null when the list is null, empty or
     * has no match; later duplicates are ignored.
     */
    private fun getPrecondition(type: String) =
        accessPreconditions?.firstOrNull { it.type == type }

    /**
     * Computed on every read rather than stored, so each access rescans the list; a non-null
     * result means that type is listed.
     */
    val pendingTermsAndConditionsPrecondition get() = getPrecondition("accept_terms_of_service")
    val pendingPrivacyStatementPrecondition get() = getPrecondition("accept_privacy_statement")
    val resetTemporaryPasswordPrecondition get() = getPrecondition("reset_temporary_password")
    val activateAccount get() = getPrecondition("activate_account")

    data class TrackingInfo(
        val mixpanel: TrackingEntry,
    ) {
        data class TrackingEntry(
            val id: String?,
            @SerializedName("tracking")  val shouldTrack: Boolean,
            val properties: Map<String, String>?
        )
    }
}
