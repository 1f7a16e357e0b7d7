/*
 * Describes one journey for display: its status, progress counters, lifecycle timestamps and
 * ordered steps.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class JourneysModel(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val isNew: Boolean,
    val status: JourneyStatus,
    val progress: Float,
    val totalSteps: Int,
    val completedSteps: Int,
    val assignedDate: ZonedDateTime,
    val startedDate: ZonedDateTime?,
    val completionDate: ZonedDateTime?,
    val createdDate: ZonedDateTime,
    val imageUrl: String,
    val steps: List<StepsModel>
) {
    /**
     * Each step keeps its own status, using the same JourneyStatus values as the journey.
     */
    data class StepsModel(val status: JourneyStatus, val type: StepType, val title: String, val eid: String)
}
