package com.vallelix.module.data.model.ui

/**
 * A country for the phone prefix picker: its name, international dialling code and ISO code.
 */
data class CountryUiModel(
    val name: String,
    val idd: String,
    val code: String
)
