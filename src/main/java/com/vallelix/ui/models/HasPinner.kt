/*
 * A message with nullable pin info held as a CharSequence.
 */
package com.vallelix.ui.models

interface HasPinner : Message {
    val pinInfo: CharSequence?
}
