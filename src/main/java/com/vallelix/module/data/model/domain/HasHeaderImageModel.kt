/*
 * Message contract exposing an optional headerEid and header image string.
 */
package com.vallelix.module.data.model.domain

interface HasHeaderImageModel : MessageModel {
    val headerEid: String?
    val headerImage: String?
}
