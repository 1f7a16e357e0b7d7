/*
 * Message model exposing a nullable HTML body string.
 */
package com.vallelix.module.data.model.domain

interface HasHtmlBodyModel : MessageModel {
    val htmlBody: String?
}
