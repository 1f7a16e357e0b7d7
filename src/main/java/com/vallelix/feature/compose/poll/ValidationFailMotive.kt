/*
 * Lists the reasons a composed poll can fail validation. The two field cases implement
 * ErrorWithHighlights with the answers list and a question error flag, while MissingRecipient
 * carries no data.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.ui.models.InputAnswerUiModel

sealed class ValidationFailMotive {
    data class MissingFields(
        override val answers: List<InputAnswerUiModel>,
        override val questionHasError: Boolean
    ) : ValidationFailMotive(), ErrorWithHighlights

    data class CharLimitExceeded(
        override val answers: List<InputAnswerUiModel>,
        override val questionHasError: Boolean
    ) : ValidationFailMotive(), ErrorWithHighlights

    object MissingRecipient : ValidationFailMotive()
}
