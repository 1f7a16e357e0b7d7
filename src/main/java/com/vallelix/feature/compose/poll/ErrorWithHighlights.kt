package com.vallelix.feature.compose.poll

import com.vallelix.ui.models.InputAnswerUiModel

/** A validation failure that marks the answers and, when questionHasError, the question. */
interface ErrorWithHighlights {
    /**
     * Rows shown as they are, carrying their own highlight marks.
     */
    val answers: List<InputAnswerUiModel>
    val questionHasError: Boolean
}
