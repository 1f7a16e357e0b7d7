package com.vallelix.module.data.model.domain

data class MainMenuAppEntry(
    val name: String,
    val icon: String?,
    val uiId: Int,
    val appEntry: AppEntry
)
