/*
 * Wraps a Gson-parsed response whose payload sits under the "_embedded" JSON key, and each getter
 * reads one part straight from that embedded object. Only networkProfile is declared non-null; the
 * lists, whoami and announcements are nullable, so callers must handle their absence.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class NetworkAggregateResponse(
    @SerializedName("_embedded") val embedded: Embedded
) {

    data class Embedded(
        val networkProfile: UserResponse,
        val groupTypes: List<GroupTypeResponse>? = null,
        val myGroups: List<GroupResponse>? = null,
        val apps: List<ApplicationResponse>? = null,
        val whoami: WhoAmIResponse? = null,
        @SerializedName("announcements") val featureAnnouncements: List<FeatureAnnouncementResponse>? = null,
        val pronounsList: List<PronounsResponse>? = null,
    )

    fun getNetworkProfile() = embedded.networkProfile

    /**
     * Both !! assertions throw NullPointerException when the profile has no embedded data or that
     * data has no network.
     */
    fun getNetwork() = embedded.networkProfile.embedded!!.network!!

    fun getGroupTypes() = embedded.groupTypes

    fun getMyGroups() = embedded.myGroups

    fun getApps() = embedded.apps

    /**
     * Null when whoami or its user is absent.
     */
    fun getUserAccountId() = embedded.whoami?.user?.eid

    fun getFeatureAnnouncement() = embedded.featureAnnouncements

}
