package com.vallelix.module.data.model.domain

interface ReadersModel : MessageModel {
    val numReaders: Int
}
