/*
 * A message with a nullable RecipientTitle for its recipient.
 */
package com.vallelix.ui.models

interface HasRecipientTitle : Message {
    val recipientTitle: RecipientTitle?
}
