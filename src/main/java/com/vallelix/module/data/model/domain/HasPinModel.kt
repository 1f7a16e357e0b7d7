/*
 * Message model with pin state, the optional pinner and optional end time.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

interface HasPinModel : MessageModel {
    val pinned: Boolean
    val pinner: UserModel?
    val pinnedUntil: ZonedDateTime?
}
