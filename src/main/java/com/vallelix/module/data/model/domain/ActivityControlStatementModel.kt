/*
 * Activity control statement: the statement text and the URL that goes with it.
 */
package com.vallelix.module.data.model.domain

data class ActivityControlStatementModel(
    val statement: String,
    val url: String
)
