/*
 * Contract for message models that may name their originating user, or null.
 */
package com.vallelix.module.data.model.domain

interface HasOriginatorModel : MessageModel {
    val originator: UserModel?
}
