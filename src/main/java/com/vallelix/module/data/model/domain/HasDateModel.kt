/*
 * Message model carrying a non-null creation date as java.util.Date.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasDateModel : MessageModel {
    val createdDate: Date
}
