/*
 * Describes one journey parsed from JSON: its display fields, its ordered steps, and a "_meta"
 * block holding progress, with "EID" keys mapped to eid.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * Because eid and type override IApiObject members, a journey can be handled through that
 * interface.
 */
data class JourneyResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    val networkEID: String,
    val title: String,
    val status: String,
    val backgroundColor: String,
    val createdAt: ZonedDateTime,
    val backgroundImageUrl: String,
    val steps: List<Step>,
    @SerializedName("_meta") val meta: Meta
) : IApiObject {
    data class Step(
        val type: String,
        val completionStatus: String,
        val title: String,
        @SerializedName("EID") val eid: String
    )

    data class Meta(
        val progress: Progress
    )

    /**
     * The enrolment time is required, while the start and completion times stay null until those
     * stages happen.
     */
    data class Progress(
        val progressStatus: String,
        val enrolledAt: ZonedDateTime,
        val startedAt: ZonedDateTime?,
        val completedAt: ZonedDateTime?,
        val totalSteps: Int,
        val completedSteps: Int
    )
}
