/*
 * Enumerates the step kinds PAGE and QUIZ as a closed set.
 */
package com.vallelix.module.data.model.domain

enum class StepType {
    PAGE,
    QUIZ,
}
