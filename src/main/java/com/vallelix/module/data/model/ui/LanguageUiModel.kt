package com.vallelix.module.data.model.ui

data class LanguageUiModel(
    val code: String,
    val humanReadableLabel: String
)
