/*
 * A message exposing its author's avatar as a non-null string.
 */
package com.vallelix.ui.models

interface HasAvatar : Message {
    val authorAvatar: String
}
