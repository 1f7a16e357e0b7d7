/*
 * Message contract carrying an optional announcement kind, parsed from its string form.
 */
package com.vallelix.module.data.model.domain

interface HasAnnouncementTypeModel : MessageModel {
    val announcementType: Type?

    enum class Type(val type: String) {
        ICON_CHANGED("icon_changed"),
        PARTICIPANT_JOINED("participant_joined"),
        PARTICIPANT_LEFT("participant_left"),
        TITLE_CHANGED("title_changed"),
        USER_DELETED("user_deleted");

        companion object {
            fun fromLegacy(type: String): Type? {
                // Matches the string exactly; an unmatched string returns null rather than a
                // fallback constant.
                return values().firstOrNull { it.type == type }
            }
        }
    }
}
