/*
 * A single shared Uri callback that ignores its argument and does nothing.
 */
package com.vallelix.feature.conversations.thread

import android.net.Uri

internal object ConversationMessageComposableTextContentPreviewClosure1x1x2 : (Uri) -> Unit {
    override fun invoke(uri: Uri) {}
}
