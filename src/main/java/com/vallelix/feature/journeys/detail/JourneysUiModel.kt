/*
 * Holds the display data for one journey: its status, progress and step counts, its dates and its
 * steps. The started and completion dates may be null, but the assigned and created dates are
 * never null.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.JourneyStatus
import java.time.ZonedDateTime

data class JourneysUiModel(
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
    val steps: List<JourneyStepUiModel.Step>
)
