package com.vallelix.module.data.model.domain

/**
 * The originator is non-null, so every implementer must supply a user.
 */
interface HasOriginatorModel : MessageModel {
    val originator: UserModel
}
