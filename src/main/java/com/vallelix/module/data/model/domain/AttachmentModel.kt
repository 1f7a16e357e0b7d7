/*
 * Marker for message models that are attachments; it adds no members.
 */
package com.vallelix.module.data.model.domain

interface AttachmentModel : MessageModel
