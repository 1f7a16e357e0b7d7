/*
 * Two brightness classes for a color: light or dark.
 */
package com.vallelix.util

enum class ColorBrightness {
    LIGHT,
    DARK
}
