/*
 * A message with a flag telling whether it has options.
 */
package com.vallelix.ui.models

interface HasOptions : Message {
    val hasOptions: Boolean
}
