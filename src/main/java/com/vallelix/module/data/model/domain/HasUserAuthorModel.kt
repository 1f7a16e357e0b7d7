/*
 * Message model with the author's user state and an external flag.
 */
package com.vallelix.module.data.model.domain

interface HasUserAuthorModel : MessageModel {
    val authorState: UserModel.UserState
    val isExternalAuthor: Boolean
}
