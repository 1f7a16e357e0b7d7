/*
 * Items for the journey step list: one Step per step with its title, type, done flag and page id,
 * plus the data-free Footer row.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.StepType

sealed class JourneyStepUiModel {
    object Footer : JourneyStepUiModel()
    data class Step(
        val title: String,
        val type: StepType,
        val isDone: Boolean,
        val pageEid: String
    ) : JourneyStepUiModel()
}
