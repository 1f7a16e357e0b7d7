/*
 * Facet exposing comment and reply counts plus recent commenters for a message.
 */
package com.vallelix.module.data.model.domain

interface CommentableModel : MessageModel {
    val numComments: Int
    val numReplies: Int
    val recentCommenters: List<UserModel>
}
