/*
 * Contract for message models that may reference a parent comment by eid, or null.
 */
package com.vallelix.module.data.model.domain

interface HasParentCommentModel : MessageModel {
    val parentCommentEid: String?
}
