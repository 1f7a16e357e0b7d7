package com.vallelix.module.data.model.ui

/**
 * A list item together with whether it is the selected one.
 */
open class SelectableWrapperUiModel<T>(
    val item: T,
    val isSelected: Boolean
)
