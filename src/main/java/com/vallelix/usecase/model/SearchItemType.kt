/*
 * The kinds of item a search result can be, plus UNKNOWN.
 */
package com.vallelix.usecase.model

enum class SearchItemType {
    USER,
    UPDATE,
    COMMENT,
    NEWS,
    PRIVATE_MESSAGE,
    DOCUMENT,
    EVENT,
    IMAGE,
    VIDEO,
    GROUP,
    BUSINESS_UNIT,
    DEPARTMENT,
    POLL,
    UNKNOWN
}
