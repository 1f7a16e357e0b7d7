/*
 * Extends Message with a duplicated flag and nullable original author.
 */
package com.vallelix.ui.models

interface Duplicatable : Message {
    val isDuplicated: Boolean
    val originalAuthorName: String?
}
