/*
 * Two states shared by journeys and their steps: pending or completed.
 */
package com.vallelix.module.data.model.domain

enum class JourneyStatus {
    TO_COMPLETE,
    COMPLETED
}
