/*
 * A message with the viewer's acknowledgement state and total acknowledgement count.
 */
package com.vallelix.ui.models

interface Acknowledgeable : Message {
    val isAcknowledgedByUser: Boolean
    val isAcknowledgeable: Boolean
    val numAcknowledged: Int
}
