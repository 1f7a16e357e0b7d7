/*
 * A message that carries a list of attachment UI models.
 */
package com.vallelix.ui.models

interface HasAttachments : Message {
    val attachments: List<AttachmentUiModel>
}
