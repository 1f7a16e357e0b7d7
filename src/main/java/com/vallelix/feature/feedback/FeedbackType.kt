/*
 * The kinds of feedback, passed between components as a serializable intent extra.
 */
package com.vallelix.feature.feedback

enum class FeedbackType {
    EXPERIENCE,
    TIME
}
