/*
 * Display data for one option row; a null or blank description hides the row's description text.
 */
package com.vallelix.feature.options.group

import androidx.annotation.DrawableRes
import com.vallelix.module.data.model.domain.GroupOptionType

data class GroupOptionUiModel(
    val type: GroupOptionType,
    val title: String,
    @DrawableRes val icon: Int,
    val description: String? = null
)
