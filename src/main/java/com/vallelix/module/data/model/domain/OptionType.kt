/*
 * Lists the option kinds the code distinguishes. Several come as opposing pairs, such as
 * PIN/UNPIN, LOCK/UNLOCK and NOTIFICATIONS_OFF/NOTIFICATIONS_ON.
 */
package com.vallelix.module.data.model.domain

enum class OptionType {
    TRANSLATE,
    REMOVE_TRANSLATION,
    EDIT,
    DUPLICATE,
    PIN,
    UNPIN,
    CANCEL_EVENT,
    REINSTATE_EVENT,
    END_POLL,
    NOT_COMMENTABLE_REACTABLE,
    COMMENTABLE_REACTABLE,
    LOCK,
    UNLOCK,
    UN_VOTE,
    NOTIFICATIONS_OFF,
    NOTIFICATIONS_ON,
    EDIT_HISTORY,
    DELETE,
    REPORT_MESSAGE,
    REPORT_USER,
    BLOCK_MESSAGE,
    BLOCK_USER
}
