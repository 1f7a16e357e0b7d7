/*
 * A single shared model object used as a search feedback entry.
 */
package com.vallelix.feature.search.global

object SearchFeedbackUiModel : SearchUiModel()
