/*
 * A message exposing a java.util.Date named sortedDate for ordering.
 */
package com.vallelix.ui.models

import java.util.Date

interface HasDate : Message {
    val sortedDate: Date
}
