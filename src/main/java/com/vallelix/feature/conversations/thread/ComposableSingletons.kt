/*
 * Keeps composable lambdas as properties of nested singleton objects, so each lambda is built once
 * and the same instance is reused wherever it is passed. One object holds the two toolbar icons of
 * the thread screen, which share one tint source; the other wraps a sample image message in 16 dp
 * padding.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.util.compose.NetworkColorsComposableUtils

internal object ComposableSingletons {

    // Toolbar icons of the conversation thread screen
    internal object ConversationThreadComposableKt {

        /**
         * The tint is read from NetworkColorsComposableUtils each time the icon composes, not
         * captured when the lambda is built.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "back",
                tint = NetworkColorsComposableUtils.getToolbarFgColor()
            )
        }

        internal val lambda_2: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "options",
                tint = NetworkColorsComposableUtils.getToolbarFgColor()
            )
        }
    }

    internal object ConversationMessageComposableKt {

        // Sample image message
        internal val lambda_1: @Composable () -> Unit = {
            Box(modifier = Modifier.padding(16.dp)) {
                // aspectRatio(1.2f) sets the width to 1.2 times the height, so a width of 120 dp
                // gives a height of 100 dp.
                ImageContent(
                    modifier = Modifier.aspectRatio(1.2f),
                    senderName = "John Doe",
                    image = AttachmentUiModel.Image("", "", "", "", 0, 0, "9:45 AM"),
                    me = true,
                    isPreviousMessageSameAuthor = false,
                    isNextMessageSameAuthor = false,
                    onAttachmentClick = {}
                )
            }
        }
    }
}
