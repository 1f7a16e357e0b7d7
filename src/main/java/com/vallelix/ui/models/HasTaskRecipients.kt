/*
 * Supplies optional display text and up to two avatar URLs for task recipients.
 */
package com.vallelix.ui.models

interface HasTaskRecipients {
    val assignedToLabel: String?
    val firstAvatarUrl: String?
    val secondAvatarUrl: String?
    val assigneeCountText: String?
}
