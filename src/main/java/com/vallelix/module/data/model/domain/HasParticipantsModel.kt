/*
 * Contract for message models that list their participating users as a non-null list.
 */
package com.vallelix.module.data.model.domain

interface HasParticipantsModel : MessageModel {
    val participants: List<UserModel>
}
