package com.vallelix.storage.repository

enum class CacheOptions {
    CACHE_ONLY,
    CACHE_AND_UPDATE,
    UPDATE_ONLY
}
