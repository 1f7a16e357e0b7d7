/*
 * Message model with author details; everything except the avatar string may be null.
 */
package com.vallelix.module.data.model.domain

interface HasAuthorModel : MessageModel {
    val authorEid: String?
    val authorAvatar: String
    val authorName: UserModel.Name?
    val authorPronouns: PronounsModel?
}
