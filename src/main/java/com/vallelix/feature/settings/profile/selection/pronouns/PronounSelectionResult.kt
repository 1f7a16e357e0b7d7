/*
 * The outcomes the interactor emits: a freshly built pronoun list, or the error that stopped
 * loading.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

sealed class PronounSelectionResult {

    data class PronounsListLoaded(val pronounsList: List<PronounItemUiModel>) : PronounSelectionResult()

    data class Error(val throwable: Throwable) : PronounSelectionResult()
}
