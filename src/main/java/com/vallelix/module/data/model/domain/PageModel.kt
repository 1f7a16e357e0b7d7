/*
 * Wraps a message response as a page that exposes only the attachments capability, forwarded to a
 * LegacyHasAttachmentsModel. Two pages count as equal exactly when their eids match.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * hashCode / equals methods are based on eid property
 */
class PageModel(
    private val legacyHasAttachmentsModel: LegacyHasAttachmentsModel
) : HasAttachmentsModel by legacyHasAttachmentsModel {

    companion object {
        fun fromLegacyMessage(message: MessageResponse) = PageModel(LegacyHasAttachmentsModel(message))
    }

    override fun hashCode(): Int = legacyHasAttachmentsModel.eid.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val pageResponse = other as? PageModel
        // A non-PageModel casts to null, so the left side becomes null and equality holds only if
        // this page's eid is null too.
        return pageResponse?.eid == legacyHasAttachmentsModel.eid
    }
}
