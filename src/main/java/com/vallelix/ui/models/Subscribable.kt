/*
 * A message with a flag telling whether it is subscribed.
 */
package com.vallelix.ui.models

interface Subscribable : Message {
    val isSubscribed: Boolean
}
