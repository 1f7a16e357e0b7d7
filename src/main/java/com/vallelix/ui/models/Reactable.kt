/*
 * Gives any Message a reactions property.
 */
package com.vallelix.ui.models

interface Reactable : Message {
    val reactions: Reactions
}
