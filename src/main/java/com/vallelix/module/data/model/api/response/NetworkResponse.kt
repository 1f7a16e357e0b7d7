/*
 * Models one network as Gson reads it from an API response, with SerializedName mapping JSON keys
 * that differ from the property names. The derived properties are recomputed on every read from
 * the nested end-user metadata, subscription and root folder. The with methods never change the
 * instance; each returns a copy built by the data class copy, so callers must keep the returned
 * object.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class NetworkResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    val name: String,
    val subdomain: String,
    val baseUrl: String,
    val description: String?,
    val emblemThumbnailUrl: String?,
    val subscription: Subscription,
    val language: String?,
    val rootFolder: ApiObjectResponse?,
    @SerializedName("eventsEnabled")
    val isEventsEnabled: Boolean,
    @SerializedName("translationsEnabled")
    val isTranslationsEnabled: Boolean? = false,
    val theme: Theme,
    @SerializedName("_user")
    val endUserMetaData: EndUserMetaDataResponse,
    val terms: TermsResponse?,
    val privacyStatement: PrivacyStatementResponse?,
    val legalNotice: LegalNoticeResponse?,
    val features: FeaturesResponse?,
    val customSupportUrl: String?,
    val pronounsEnabled: Boolean? = false,
    @SerializedName("allowCommentsPreference")
    val isCommentsAllowed: Boolean? = false,
    @SerializedName("allowReactionsPreference")
    val isReactionsAllowed: Boolean? = false,
    val canUserPost: Boolean = false,
    val externalUserTimelinePostingAllowed: Boolean = false,
) : IApiObject {
    // Permissions arrive as a comma-separated string; empty entries are dropped.
    val permissions: List<String>
        get() = endUserMetaData.permissions.split(",").filter { it.isNotEmpty() }

    /**
     * Sums six counters from the end-user metadata; for example 2 unread alerts, 3 unread
     * conversations and 1 new task, with the rest zero, gives 6.
     */
    val badgeCount: Int
        get() = endUserMetaData.run {
            numAdminAlerts + numUnreadAlerts + numUnreadConversations + numUnreadNewsItems + numNewTasks + numNewJourneys
        }

    val subscriptionType: Subscription.Type
        get() = subscription.type

    val rootFolderEid: String?
        get() = rootFolder?.eid

    /**
     * Each call splits the permission string again, and only a whole entry matches, so "read" is
     * not found in "readonly,write".
     */
    fun hasPermission(permission: String) = permissions.contains(permission)
    /**
     * True if any one of the three legal documents is present.
     */
    fun hasLegalDocuments() = terms != null || privacyStatement != null || legalNotice != null

    fun withLegalNotice(legalNotice: LegalNoticeResponse) = copy(legalNotice = legalNotice)
    fun withPrivacyStatement(privacyStatement: PrivacyStatementResponse) = copy(privacyStatement = privacyStatement)
    fun withTerms(terms: TermsResponse) = copy(terms = terms)
    /**
     * Copies both this object and its metadata, so the original keeps its old count and only the
     * returned copy's badgeCount shows the new value.
     */
    fun withNumUnreadConversations(numUnreadConversations: Int) = copy(
        endUserMetaData = endUserMetaData.copy(numUnreadConversations = numUnreadConversations),
    )
    fun withNumUnreadAlertsCoalesced(numUnreadAlerts: Int) = copy(
        endUserMetaData = endUserMetaData.copy(numUnreadAlerts = numUnreadAlerts),
    )

    data class Subscription(
        val since: ZonedDateTime?,
        val type: Type,
    ) {
        // Gson matches the lowercase JSON strings to these constants through SerializedName.
        enum class Type {
            @SerializedName("free")
            FREE,

            @SerializedName("premium")
            PREMIUM,

            @SerializedName("enterprise")
            ENTERPRISE,
        }
    }

    data class Theme(
        val headerColor: String,
        val linkColor: String,
        val buttonColor: String,
        val backgroundUrl: String?,
        val groupHeaderBackgroundUrl: String?,
        val userHeaderBackgroundUrl: String?,
        val loginBackgroundUrls: List<String>?,
    )
}
