/*
 * Message model exposing the nullable eid of a parent item.
 */
package com.vallelix.module.data.model.domain

interface HasParentModel : MessageModel {
    val parentEid: String?
}
