/*
 * Sets the theme's corner shapes: small and medium are rounded by 4 dp, and large has square
 * corners.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val shapes = Shapes(
    small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(4.dp), large = RoundedCornerShape(0.dp)
)
