package com.vallelix.module.data.model.domain

interface SubscribableModel : MessageModel {
    val isSubscribed: Boolean
}
