/*
 * Holds the same four values that IntentFactory.filePreview needs to build its intent.
 */
package com.vallelix.ui.navigation

data class NavigateToFilePreview(
    val fileUrl: String,
    val fileName: String,
    val mimeType: String,
    val networkEid: String
) : NavigateTo
