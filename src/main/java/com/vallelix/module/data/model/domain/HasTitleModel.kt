/*
 * Message model exposing a non-null title string.
 */
package com.vallelix.module.data.model.domain

interface HasTitleModel : MessageModel {
    val title: String
}
