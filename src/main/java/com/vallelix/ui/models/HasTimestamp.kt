/*
 * A message with a Long timestamp and an edited flag.
 */
package com.vallelix.ui.models

interface HasTimestamp : Message {
    val timeStamp: Long
    val isEdited: Boolean
}
