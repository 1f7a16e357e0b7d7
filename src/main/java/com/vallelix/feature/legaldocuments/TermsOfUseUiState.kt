package com.vallelix.feature.legaldocuments

import com.vallelix.ui.state.UiState

/**
 * States of the terms-of-use prompt: the terms name is being fetched, or is known.
 */
sealed class TermsOfUseUiState : UiState {
    /**
     * Loading is a single object; NameLoaded compares by its name.
     */
    object Loading : TermsOfUseUiState()
    data class NameLoaded(val name: String) : TermsOfUseUiState()
}
