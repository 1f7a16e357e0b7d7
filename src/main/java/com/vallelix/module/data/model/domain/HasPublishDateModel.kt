/*
 * Message model with an optional publish time as ZonedDateTime.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

interface HasPublishDateModel : MessageModel {
    val publishAt: ZonedDateTime?
}
