/*
 * Value holder for one Boolean, isDeleteEnabled, which data-class equality compares.
 */
package com.vallelix.feature.header

data class ShowCoverImageMenu(val isDeleteEnabled: Boolean)
