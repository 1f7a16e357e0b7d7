/*
 * Converts journey API responses into domain models, and domain models into UI models. asModel
 * derives isNew, status and progress from the string and count fields in meta.progress, and maps
 * each step. asUiModel copies the fields across and turns each step's status into an isDone flag.
 */
package com.vallelix.feature.journeys

import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.feature.journeys.detail.JourneysUiModel
import com.vallelix.module.data.model.api.response.JourneyResponse
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.module.data.model.domain.StepType

/**
 * isNew is true only when progressStatus is exactly "new", which getJourneyStatus maps to
 * TO_COMPLETE.
 */
fun JourneyResponse.asModel() = JourneysModel(
    eid = this.eid,
    title = this.title,
    backgroundColor = this.backgroundColor,
    isNew = (this.meta.progress.progressStatus == "new"),
    status = this.getJourneyStatus,
    progress = this.calculateProgress,
    totalSteps = this.meta.progress.totalSteps,
    completedSteps = this.meta.progress.completedSteps,
    assignedDate = this.meta.progress.enrolledAt,
    startedDate = this.meta.progress.startedAt,
    completionDate = this.meta.progress.completedAt,
    createdDate = this.createdAt,
    imageUrl = this.backgroundImageUrl,
    steps = this.steps.map {
        // Every step gets type PAGE whatever the response holds. Any completionStatus other than
        // exactly "completed" maps to TO_COMPLETE.
        JourneysModel.StepsModel(
            status = if (it.completionStatus == "completed") JourneyStatus.COMPLETED else JourneyStatus.TO_COMPLETE,
            title = it.title,
            type = StepType.PAGE,
            eid = it.eid,
        )
    },
)

fun JourneysModel.asUiModel() =
    JourneysUiModel(
        eid = this.eid,
        title = this.title,
        backgroundColor = this.backgroundColor,
        isNew = this.isNew,
        status = this.status,
        progress = this.progress,
        totalSteps = this.totalSteps,
        completedSteps = this.completedSteps,
        assignedDate = this.assignedDate,
        startedDate = this.startedDate,
        completionDate = this.completionDate,
        createdDate = this.createdDate,
        imageUrl = this.imageUrl,
        steps = this.steps.map { it.asUiModel() },
    )

/**
 * isDone is true only for COMPLETED, and the step's eid becomes pageEid.
 */
private fun JourneysModel.StepsModel.asUiModel() =
    JourneyStepUiModel.Step(
        title = this.title,
        type = this.type,
        isDone = (this.status == JourneyStatus.COMPLETED),
        pageEid = this.eid,
    )

// Falls back to 0 when the ratio is not a number (no steps at all).
private val JourneyResponse.calculateProgress: Float
    get() = (this.meta.progress.completedSteps.toFloat() / this.meta.progress.totalSteps).let {
        // For example, 3 completed of 4 total gives 0.75, and 0 of 0 gives NaN, which becomes 0. A
        // nonzero count over a total of 0 gives Infinity, which is not NaN and is returned
        // unchanged.
        if (it.isNaN()) 0F else it
    }

/**
 * The comparison is exact and case-sensitive, so every value other than "completed" yields
 * TO_COMPLETE.
 */
private val JourneyResponse.getJourneyStatus: JourneyStatus
    get() = if (this.meta.progress.progressStatus == "completed") {
        JourneyStatus.COMPLETED
    } else {
        JourneyStatus.TO_COMPLETE
    }
