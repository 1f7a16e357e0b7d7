/*
 * Holds one global search result row: target id, category, texts, an image from a URL or a local
 * icon id, and an optional body. Its category maps to colon-separated string keys and, by constant
 * name, to the usecase layer's enum.
 */
package com.vallelix.feature.search.global

import com.vallelix.module.data.model.domain.MessageModel

data class SearchItemUiModel(
    val targetEid: String,
    val type: SearchItemType,
    val parentType: MessageModel.Type? = null,
    val primaryText: String,
    val secondaryText: String,
    val image: ImageSource,
    val body: CharSequence? = null,
) : SearchUiModel() {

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
        UNKNOWN;

        /**
         * The when has no else, so a new constant won't compile until it gets a key here.
         */
        fun toOriginalName(): String = when (this) {
            USER -> "users"
            UPDATE -> "messages:update"
            COMMENT -> "messages:comment"
            NEWS -> "messages:news"
            PRIVATE_MESSAGE -> "conversations"
            DOCUMENT -> "messages:file:document"
            EVENT -> "messages:event"
            IMAGE -> "messages:file:image"
            VIDEO -> "messages:file:video"
            GROUP -> "groups:basic"
            POLL -> "messages:poll"
            BUSINESS_UNIT -> "groups:business_unit"
            UNKNOWN -> "unknown"
            DEPARTMENT -> "groups:any_department"
        }
    }

    /**
     * Being sealed, a when over it only needs the Api and Local cases.
     */
    sealed class ImageSource {
        data class Api(val url: String) : ImageSource()
        data class Local(val iconId: Int) : ImageSource()
    }
}

/**
 * Matches by constant name, so each constant here needs a same-named usecase constant, or valueOf
 * throws IllegalArgumentException.
 */
fun SearchItemUiModel.SearchItemType.toDomainModel(): com.vallelix.usecase.model.SearchItemType =
    com.vallelix.usecase.model.SearchItemType.valueOf(name)
