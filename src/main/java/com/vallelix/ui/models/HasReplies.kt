/*
 * Marks a Message that carries a count of its replies.
 */
package com.vallelix.ui.models

interface HasReplies : Message {
    val numReplies: Int
}
