/*
 * Plain holder for the statement's URL and the text shown with it.
 */
package com.vallelix.feature.activitycontrol

data class LockoutUiModel(
    val statementUrl: String,
    val statementInformationText: String
)
