package com.vallelix.module.data.model.domain

/**
 * headerEid and headerImage are both non-null Strings; no absent header is expressible.
 */
interface HasHeaderImageModel : MessageModel {
    val headerEid: String
    val headerImage: String
}
