package com.vallelix.module.data.model.domain

enum class NetworkPermission(val permission: String) {
    PIN_UPDATE("pin_update")
}
