/*
 * Message model exposing a list of tag models.
 */
package com.vallelix.module.data.model.domain

interface HasTagsModel : MessageModel {
    val tags: List<TagModel>
}
