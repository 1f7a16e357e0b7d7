/*
 * Message model with a recipient count and a list of recipient models.
 */
package com.vallelix.module.data.model.domain

interface HasRecipientsModel : MessageModel {
    val numRecipients: Int
    val recipients: List<RecipientModel>
}
