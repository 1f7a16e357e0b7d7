/*
 * Describes a user record read from and written to JSON with Gson, with nested types for address,
 * contact entries, embedded objects, metadata and settings. @SerializedName maps JSON keys such as
 * "EID", "_embedded" and "_meta" to Kotlin property names. The with* helpers return modified
 * copies through the data-class copy, so callers change one field without mutating the shared
 * instance.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.other.SerializeNullsAdapterFactory

/**
 * Only eid and type are required constructor arguments; every other property is nullable with a
 * null default. On birthday, nullSafe = false makes Gson pass null values to the adapter from
 * SerializeNullsAdapterFactory instead of handling them itself.
 */
data class UserResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    @SerializedName("deleted") override val isDeleted: Boolean? = null,
    override val userState: String? = null,
    val address: Address? = null,
    @SerializedName("adminConditionsAccepted")
    val isAdminConditionsAccepted: Boolean? = null,
    val avatarThumbnailUrl: String? = null,
    @JsonAdapter(nullSafe = false, value = SerializeNullsAdapterFactory::class)
    val birthday: String? = null,
    val dayOfBirth: String? = null,
    val emailAddresses: List<EmailAddress>? = null,
    @SerializedName("external") val isExternal: Boolean? = null,
    val fullName: String? = null,
    val gender: String? = null,
    val headerBackgroundUrl: String? = null,
    val jobTitle: String? = null,
    val languages: List<String>? = null,
    val lastModified: String? = null,
    val name: Name? = null,
    val preferredLanguage: String? = null,
    val primaryEmail: String? = null,
    val presenceStatus: String? = null,
    @SerializedName("privacyStatementAccepted")
    val isPrivacyStatementAccepted: Boolean? = null,
    val relationshipStatus: String? = null,
    val telephoneNumbers: List<TelephoneNumber>? = null,
    @SerializedName("tourCompleted") val isTourCompleted: Boolean? = null,
    val avatar: ApiObjectResponse? = null,
    val headerBackground: ApiObjectResponse? = null,
    val dnd: DndResponse? = null,
    @SerializedName("_embedded") val embedded: Embedded? = null,
    @SerializedName("_meta") val meta: Meta? = null,
    @SerializedName("_membership") val membership: MembershipResponse? = null,
    @SerializedName("allowTrackingBehaviour") val trackingBehaviour: TrackingBehaviour? = null,
    val activityControl: ActivityControl? = null,
    val pronouns: UserPronouns? = null,
    val login: String? = null
) : IApiObject, HasUserStateProps {
    data class Name(
        val firstName: String,
        val familyName: String?
    )

    data class Address(
        val city: String?,
        val country: String?,
        val lines: List<String>?,
        val postalCode: String?
    )

    // isPrimary is a non-nullable Boolean, while confirmed and hidden are nullable and default to
    // false.
    data class EmailAddress(
        val label: ContactLabel?,
        val value: String,
        @SerializedName("confirmed") val isConfirmed: Boolean? = false,
        @SerializedName("primary") val isPrimary: Boolean = false,
        @SerializedName("hidden") val isHidden: Boolean? = false
    ) {
        /**
         * Reads a missing hidden flag as false, so callers can test a plain Boolean.
         */
        val isHiddenSafe: Boolean get() = isHidden ?: false

        /**
         * Each helper copies the whole entry and replaces one field, for example to edit a single
         * address inside a list.
         */
        fun withValue(value: String) = copy(value = value)
        fun withLabel(label: ContactLabel) = copy(label = label)
    }

    data class TelephoneNumber(
        val label: ContactLabel?,
        val iddCode: String?,
        val value: String
    ) {
        fun withValue(value: String) = copy(value = value)
        fun withIddCode(iddCode: String?) = copy(iddCode = iddCode)
        fun withLabel(label: ContactLabel) = copy(label = label)
    }

    // The @SerializedName values are the lowercase JSON strings, so "work" maps to WORK.
    enum class ContactLabel {
        @SerializedName("work") WORK,
        @SerializedName("home") HOME,
        @SerializedName("private") PRIVATE,
        @SerializedName("internal") INTERNAL
    }

    data class Embedded(
        val avatar: MessageResponse? = null,
        val network: NetworkResponse?
    )

    // rsvp is required, while reactionType may be absent.
    data class Meta(
        val rsvp: MessageResponse.RsvpStatus,
        val reactionType: MessageResponse.ReactionType? = null
    )

    // Gives the consent state read from the "allowTrackingBehaviour" key.
    enum class TrackingBehaviour {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("accepted") ACCEPTED,
        @SerializedName("declined") DECLINED
    }

    data class ActivityControl(
        val exempt: Boolean,
        val durationSeconds: Int?,
        val limitSeconds: Int?
    )

    data class UserPronouns(
        val predefined: String? = null,
        val custom: String? = null
    )

    // Reads an absent "external" flag as false.
    val isExternalSafe: Boolean get() = isExternal ?: false
    // Like the other with* methods, this copies the user and replaces one property, so the
    // receiver stays unchanged. The new copy shares every other property value with the original
    // instance.
    fun withDnd(response: DndResponse?) = copy(dnd = response)
    fun withMeta(meta: Meta?) = copy(meta = meta)
    fun withAddress(address: Address?) = copy(address = address)
    fun withTelephoneNumbers(list: List<TelephoneNumber>?) = copy(telephoneNumbers = list)
    fun withEmailAddresses(list: List<EmailAddress>?) = copy(emailAddresses = list)
}
