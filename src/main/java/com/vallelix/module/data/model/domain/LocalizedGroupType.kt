package com.vallelix.module.data.model.domain

enum class LocalizedGroupType(val type: String) {
    BUSINESS_UNIT("business_unit"),
    DEPARTMENT("department"),
    LOCAL_DEPARTMENT("local_department"),
    DIVISION("division"),
    LOCATION("location"),
    STORE("store"),
    TEAM("team"),
    REGION("region");

    companion object {
        fun parse(type: String?): LocalizedGroupType? = values().firstOrNull { it.type == type }
    }
}
