/*
 * Message contract exposing a duplicate flag and an optional original author name.
 */
package com.vallelix.module.data.model.domain

interface HasDuplicationModel : MessageModel {
    val isDuplicated: Boolean
    val originalAuthorName: String?
}
