package com.vallelix.module.data.model.domain

interface ReadableModel : MessageModel {
    val isRead: Boolean
}
