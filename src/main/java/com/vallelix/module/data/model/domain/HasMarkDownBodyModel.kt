/*
 * Contract for message models that always carry a non-null Markdown body.
 */
package com.vallelix.module.data.model.domain

interface HasMarkDownBodyModel : MessageModel {
    val markdownBody: String
}
