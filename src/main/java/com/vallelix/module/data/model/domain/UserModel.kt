/*
 * Holds a user's profile data, with nested types for the name, response metadata, account state
 * and tracking consent.
 */
package com.vallelix.module.data.model.domain

data class UserModel(
    val eid: String,
    val name: Name,
    val userState: UserState,
    val avatarUrl: String?,
    val jobTitle: String?,
    val isExternal: Boolean?,
    val meta: Meta?,
    val trackingConsent: TrackingConsent,
    val headerBackgroundUrl: String? = null,
    val pronouns: PronounsModel? = null
) {

    /**
     * A missing isExternal value counts as external, so only an explicit false gives false.
     */
    fun isExternalOrUnknown(): Boolean {
        return isExternal == null || isExternal == true
    }
    data class Meta(
        val response: HasEventModel.EventResponse?
    )

    data class Name(
        val fullName: String,
        val firstName: String?,
        val familyName: String?
    )
    enum class UserState(val userState: String) {
        ACTIVE("active"),
        PENDING("pending"),
        DELETED("deleted"),
        ANONYMIZED("anonymized");

        companion object {
            /**
             * Matches the lowercase string exactly, so "Active", an unknown value or null all
             * return null rather than a default state.
             */
            fun fromString(s: String?): UserState? {
                UserState.values().forEach {
                    if (it.userState == s) {
                        return it
                    }
                }
                return null
            }
        }
    }

    enum class TrackingConsent {
        ACCEPTED,
        DECLINED,
        UNKNOWN,
        NOT_APPLICABLE
    }
}
