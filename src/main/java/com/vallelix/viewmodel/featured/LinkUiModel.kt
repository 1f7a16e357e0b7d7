/*
 * UI model for one featured URL link.
 */
package com.vallelix.viewmodel.featured

data class LinkUiModel(val linkId: String, val title: String, val url: String)
