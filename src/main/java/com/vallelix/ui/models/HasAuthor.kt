/*
 * A message with an author name and an optional author eid.
 */
package com.vallelix.ui.models

interface HasAuthor : Message {
    val authorEid: String?
    val authorName: String
}
