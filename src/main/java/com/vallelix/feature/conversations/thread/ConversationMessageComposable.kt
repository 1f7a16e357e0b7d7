/*
 * Renders one conversation-thread message as Compose UI: a top-level entry decides between a chat
 * bubble, a centred announcement line or a logged warning for other types. Private messages become
 * a text/file card followed by one card per image, aligned end for the user's own messages and
 * start for others. Each card's corners are chosen from the neighbouring-author flags and from
 * whether text and images sit next to each other. The sender name appears only for others'
 * messages in non one-on-one threads, and long-pressing text copies it to the clipboard.
 */
package com.vallelix.feature.conversations.thread

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.util.Logger
import com.vallelix.util.compose.ClickableTextComposable
import com.vallelix.util.compose.NetworkColorsComposableUtils
import com.vallelix.util.compose.getUrl
import com.vallelix.util.compose.linkify
import nl.vallelix.ritualsconnect.R

/**
 * Appended after the body text and after each file size so the last line is widened, leaving room
 * for the timestamp that CardContent draws over the bubble's bottom-end corner; it ends in a
 * non-breaking space.
 */
private const val PADDING = "                   \u00A0"

/**
 * Draws a centred grey label with a thin 1dp line on each side, used both for an optional
 * separator before a message and for the body of announcement messages.
 */
@Composable
fun AnnouncementSeparator(message: String) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = R.dimen.grid_8))
    ) {
        // Three references for the left line, the label and the right line; the constraint objects
        // passed to constrainAs tie each line to the label.
        val (line1, text, line2) = createRefs()

        Box(
            Modifier
                .height(1.dp)
                .background(colorResource(R.color.message_lines_color))
                .constrainAs(line1, ConversationMessageComposableAnnouncementSeparatorClosure1x1x1(text))
        )

        // The label's constraint object receives both line references, so the label and lines are
        // laid out as a linked row.
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.grid_8),
                    end = dimensionResource(id = R.dimen.grid_8)
                )
                .constrainAs(text, ConversationMessageComposableAnnouncementSeparatorClosure1x2x1(line1, line2)),
            text = message,
            color = colorResource(R.color.grey_450),
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )

        Box(
            Modifier
                .height(1.dp)
                .background(colorResource(R.color.message_lines_color))
                .constrainAs(line2, ConversationMessageComposableAnnouncementSeparatorClosure1x3x1(text))
        )
    }
}

/**
 * Builds the bubble for a message's text and file attachments, inset on the side away from its
 * author so own and others' bubbles never span the full width.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TextContent(
    modifier: Modifier,
    model: ConversationMessageUiModel,
    isOneOnOne: Boolean,
    onAttachmentClick: (AttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit
) {
    val startPadding = dimensionResource(id = R.dimen.grid_40)
    var paddingStart = 0.dp
    var paddingEnd = 0.dp

    // Own messages get the grid_40 inset at the start, others at the end, pushing the bubble
    // toward its author's side.
    if (model.me) {
        paddingStart = startPadding
    } else {
        paddingEnd = startPadding
    }

    // Images render directly below this card, so a message with images is treated as if the
    // previous message had the same author, giving the bottom corner the tight radius where the
    // image cards follow.
    val shape = getCardRoundedCornerShape(
        model.isPreviousMessageSameAuthor || model.images.isNotEmpty(),
        model.isNextMessageSameAuthor,
        model.me,
        dimensionResource(id = R.dimen.grid_16)
    )
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // Long-pressing anywhere on the card copies the trimmed body, the same action the text itself
    // offers.
    Card(
        modifier = modifier
            .padding(
                top = 0.dp,
                bottom = 0.dp,
                start = paddingStart,
                end = paddingEnd
            )
            .combinedClickable(
                onClick = ConversationMessageComposableTextContentClosure2,
                onLongClick = {
                    copyTextToClipboard(model.body, clipboardManager, context)
                }
            ),
        shape = shape,
        elevation = 0.dp
    ) {
        Box(
            Modifier
                .background(getMessageBackgroundColor(model.me))
                .padding(
                    all = dimensionResource(id = R.dimen.grid_16)
                )
        ) {
            // The Box scope is passed on so the timestamp inside CardContent can be aligned to
            // this Box's bottom-end corner.
            CardContent(this, model, isOneOnOne, onAttachmentClick, onUriClick)
        }
    }
}

/**
 * Turns message text into an AnnotatedString with links styled in the network link colour and
 * underlined.
 */
@Composable
private fun getLinkAnnotatedString(text: String): AnnotatedString {
    val style = SpanStyle(
        color = NetworkColorsComposableUtils.getLinkColor(),
        textDecoration = TextDecoration.Underline
    )
    // Keyed on the text alone, so linkify runs again only when the message body changes.
    return remember(text) { text.linkify(style) }
}

/**
 * Lays out the sender name, the linkified body and the file rows in a column, then overlays the
 * timestamp at the Box's bottom end.
 */
@Composable
private fun CardContent(
    scope: BoxScope,
    model: ConversationMessageUiModel,
    isOneOnOne: Boolean,
    onAttachmentClick: (AttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit,
) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The sender name is shown only for others' messages in group threads; in a one-on-one
        // thread the author is implied.
        if (!model.me && !isOneOnOne) {
            SenderName(model.senderName)
            Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_4)))
        }
        if (model.body.isNotEmpty()) {
            val linkedText = getLinkAnnotatedString(model.body)
            val clipboardManager = LocalClipboardManager.current
            val context = LocalContext.current

            // A tap resolves the tapped character offset to a URL annotation; only when one exists
            // is it parsed into a Uri and passed to onUriClick, otherwise the tap does nothing.
            ClickableTextComposable(
                text = linkedText + AnnotatedString(PADDING),
                color = colorResource(R.color.black_text),
                fontSize = 15.sp,
                onClick = {
                    linkedText.getUrl(it)?.let { uri ->
                        onUriClick(Uri.parse(uri))
                    }
                },
                onLongClick = { copyTextToClipboard(model.body, clipboardManager, context) }
            )
        }

        // Extra spacing only when both text and files are present, so a files-only bubble does not
        // start with a gap.
        if (model.body.isNotEmpty() && model.files.isNotEmpty()) {
            Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_4)))
        }
        if (model.files.isNotEmpty()) {
            model.files.forEachIndexed { _, file ->
                Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_8)))
                FileContent(file, onAttachmentClick)
            }
        }
    }
    // Drawn as a second child of the Box rather than inside the Column, so it overlaps the content
    // instead of taking its own row; the PADDING text keeps it clear of the last line.
    Text(
        modifier = scope.run {
            Modifier
                .padding(top = dimensionResource(id = R.dimen.grid_4))
                .align(Alignment.BottomEnd)
        },
        text = model.timestamp,
        color = colorResource(
            if (model.me) R.color.conversations_own_timestamp
            else R.color.conversations_others_timestamp
        ),
        fontSize = 13.sp
    )
}

/**
 * One file attachment as a tappable row: a thumbnail resource, then the bold name above the size.
 */
@Composable
private fun FileContent(
    file: AttachmentUiModel.File,
    onAttachmentClick: (AttachmentUiModel) -> Unit
) {
    Row(
        modifier = Modifier.clickable {
            onAttachmentClick(file)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The MIME type doubles as the content description of the thumbnail.
        Image(
            painter = painterResource(file.thumbnailResId),
            contentDescription = file.mimeType
        )

        Spacer(Modifier.width(dimensionResource(id = R.dimen.grid_8)))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = file.name,
                color = colorResource(R.color.black_text),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // The size line also carries PADDING, so a file shown last in a bubble leaves room for
            // the overlaid timestamp.
            Text(
                text = "${file.size}$PADDING",
                color = colorResource(R.color.silver_chalice),
                fontSize = 13.sp
            )
        }
    }
}

@Composable
private fun getMessageBackgroundColor(me: Boolean) = if (me) {
    colorResource(R.color.conversations_own_background)
} else {
    colorResource(R.color.conversations_others_background)
}

/**
 * Copies the text with leading and trailing whitespace removed, then confirms with a short toast.
 */
private fun copyTextToClipboard(
    text: String,
    clipboardManager: ClipboardManager,
    context: Context
) {
    clipboardManager.setText(AnnotatedString(text.trim()))
    Toast.makeText(
        context,
        R.string.MESSAGE_TEXT_COPIED,
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Own messages align to the end, others to the start; used by both the text and image containers.
 */
@Composable
private fun getHorizontalAlignmentByPerson(model: ConversationMessageUiModel) =
    if (model.me) {
        Alignment.End
    } else {
        Alignment.Start
    }

/**
 * Picks the corner radii of a bubble: each corner keeps defaultCorner except the author-side
 * corner next to a same-author neighbour, which shrinks to 2dp. For example, with me true,
 * nextMessageSameAuthor true and previousMessageSameAuthor false, topEnd becomes 2dp and the other
 * three stay defaultCorner; for others' messages the same flags change topStart instead.
 */
private fun getCardRoundedCornerShape(
    previousMessageSameAuthor: Boolean,
    nextMessageSameAuthor: Boolean,
    me: Boolean,
    defaultCorner: Dp
) = if (me) {
    RoundedCornerShape(
        topStart = defaultCorner,
        topEnd = if (nextMessageSameAuthor) 2.dp else defaultCorner,
        bottomEnd = if (previousMessageSameAuthor) 2.dp else defaultCorner,
        bottomStart = defaultCorner
    )
} else {
    RoundedCornerShape(
        topStart = if (nextMessageSameAuthor) 2.dp else defaultCorner,
        topEnd = defaultCorner,
        bottomEnd = defaultCorner,
        bottomStart = if (previousMessageSameAuthor) 2.dp else defaultCorner
    )
}

/**
 * Renders each image of the message as its own card at 85% of the available width.
 */
@Composable
private fun ImagesContent(
    modifier: Modifier,
    isOneOnOne: Boolean,
    model: ConversationMessageUiModel,
    onAttachmentClick: (AttachmentUiModel) -> Unit
) {
    model.images.forEachIndexed { i, image ->
        Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_4)))
        // Inner images count as same-author on both sides so consecutive image cards join tightly.
        // Example with three images and a body but no same-author neighbours: image 0 gets
        // previous=true (0 < 2) and next=true (body present, i == 0); image 1 gets previous=true,
        // next=false; image 2 gets both false.
        ImageContent(
            modifier = modifier.fillMaxWidth(0.85f),
            senderName = if (model.me || isOneOnOne) "" else model.senderName,
            image = image,
            me = model.me,
            isPreviousMessageSameAuthor = model.isPreviousMessageSameAuthor || i < model.images.lastIndex,
            isNextMessageSameAuthor = model.isNextMessageSameAuthor || model.body.isNotEmpty() && i == 0,
            onAttachmentClick = onAttachmentClick
        )
    }
}

/**
 * Draws one image card: an optional sender name, then the preview image cropped to a 1.3 aspect
 * ratio, clipped to rounded corners, with the timestamp overlaid at its bottom end; the whole card
 * reports a tap on this image.
 */
@Composable
internal fun ImageContent(
    modifier: Modifier,
    senderName: String,
    image: AttachmentUiModel.Image,
    me: Boolean,
    isPreviousMessageSameAuthor: Boolean,
    isNextMessageSameAuthor: Boolean,
    onAttachmentClick: (AttachmentUiModel) -> Unit
) {
    val shape = getCardRoundedCornerShape(
        isPreviousMessageSameAuthor,
        isNextMessageSameAuthor,
        me,
        dimensionResource(id = R.dimen.grid_16)
    )
    Card(
        modifier = modifier.clickable { onAttachmentClick(image) },
        shape = shape,
        backgroundColor = getMessageBackgroundColor(me),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(all = dimensionResource(id = R.dimen.grid_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ImagesContent passes an empty name for own messages and one-on-one threads, which is
            // what hides the header here.
            if (senderName.isNotEmpty()) {
                SenderName(senderName)
                Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_8)))
            }
            Box(
                Modifier
                    .fillMaxSize()
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(id = R.dimen.grid_8)
                        )
                    )
            ) {
                // Loads previewUrlBig through the image loader supplied by the composition local,
                // so caching and configuration come from the caller's setup.
                Image(
                    painter = rememberImagePainter(
                        data = image.previewUrlBig,
                        imageLoader = LocalImageLoader.current,
                    ),
                    contentDescription = "image content",
                    modifier = Modifier.aspectRatio(1.3f),
                    contentScale = ContentScale.Crop
                )
                // The white timestamp sits over the image itself, with a shadow so it stays
                // visible; a null timestamp shows nothing.
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = dimensionResource(id = R.dimen.grid_8),
                            bottom = dimensionResource(id = R.dimen.grid_8)
                        )
                        .shadow(4.dp),
                    text = image.timestamp ?: "",
                    color = colorResource(R.color.white),
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Bold author name, limited to three lines.
 */
@Composable
private fun SenderName(name: String) {
    Text(
        text = name,
        color = colorResource(R.color.black_text),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 3
    )
}

/**
 * Entry point for one thread item: draws the optional separator first, then branches on the
 * message type.
 */
@Composable
fun ConversationMessage(
    message: ConversationMessageUiModel,
    isOneOnOne: Boolean,
    onAttachmentClick: (AttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A separator can precede any message type, including announcements.
        message.beforeSeparator?.let { beforeSeparator ->
            AnnouncementSeparator(beforeSeparator)
        }
        // Only PRIVATE and ANNOUNCEMENT produce UI; any other type is reported and shows nothing
        // beyond the optional separator.
        when (message.type) {
            MessageModel.Type.PRIVATE -> {

                // A smaller gap above the message when the next message has the same author, so
                // consecutive messages from one person group visually.
                if (message.isNextMessageSameAuthor) {
                    Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_4)))
                } else {
                    Spacer(Modifier.height(dimensionResource(id = R.dimen.grid_16)))
                }

                // Order matters: text and files come before images, which is what the corner
                // adjustments in TextContent and ImagesContent assume.
                TextContentContainer(message, isOneOnOne, onAttachmentClick, onUriClick)
                ImageContentContainer(this, message, isOneOnOne, onAttachmentClick)
            }
            MessageModel.Type.ANNOUNCEMENT -> {
                AnnouncementSeparator(message.body)
            }
            else -> {
                // The type's raw value is included so unrecognised types can be identified in the
                // logs.
                Logger.reportWarning(message = "Unknown message type for conversation: ${message.type.type}")
            }
        }
    }
}

/**
 * Shows the text card only when there is a body or at least one file; wrapContentWidth inside
 * fillMaxWidth pushes the card to its author's side.
 */
@Composable
private fun TextContentContainer(
    model: ConversationMessageUiModel,
    isOneOnOne: Boolean,
    onAttachmentClick: (AttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit
) {
    // An image-only message skips the text card entirely.
    if (model.body.isNotEmpty() || model.files.isNotEmpty()) {
        val modifier: Modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentWidth(
                    getHorizontalAlignmentByPerson(
                        model
                    )
                )
        TextContent(modifier, model, isOneOnOne, onAttachmentClick, onUriClick)
    }
}

/**
 * Shows the image cards only when the message has images, aligned to the author's side within the
 * parent Column.
 */
@Composable
private fun ImageContentContainer(
    scope: ColumnScope,
    model: ConversationMessageUiModel,
    isOneOnOne: Boolean,
    onAttachmentClick: (AttachmentUiModel) -> Unit
) {
    if (model.images.isNotEmpty()) {
        // align with a horizontal alignment exists only in ColumnScope, so the caller's scope is
        // passed in and entered with run.
        val modifier = scope.run {
            Modifier.align(
                getHorizontalAlignmentByPerson(
                    model
                )
            )
        }
        ImagesContent(modifier, isOneOnOne, model, onAttachmentClick)
    }
}

/**
 * Shows the third message's body as a separator, so the provided state needs at least three
 * messages.
 */
@Composable
private fun AnnouncementSeparatorPreview(state: ConversationThreadState) {
    VallelixTheme {
        AnnouncementSeparator(state.messages[2].body)
    }
}

/**
 * Preview of the text bubble for the first message from the parameter provider, using the same
 * alignment rule as TextContentContainer.
 */
@Preview(name = "text content", showBackground = true)
@Composable
private fun TextContentPreview(@PreviewParameter(ConversationThreadStateProvider::class) state: ConversationThreadState) {
    val model = state.messages.first()
    VallelixTheme {
        Box(Modifier.padding(16.dp)) {
            TextContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(
                        if (model.me) Alignment.End else Alignment.Start
                    ),
                model = model,
                isOneOnOne = false,
                onAttachmentClick = ConversationMessageComposableTextContentPreviewClosure1x1x1,
                onUriClick = ConversationMessageComposableTextContentPreviewClosure1x1x2
            )
        }
    }
}

/**
 * Preview of a single own image card with no neighbours, so every corner uses the default radius;
 * the trailing lambda is a no-op attachment click.
 */
@Preview(name = "image content", showBackground = true)
@Composable
private fun ImageContentPreview() {
    VallelixTheme {
        ImageContent(
            modifier = Modifier.fillMaxWidth(0.85f),
            image = AttachmentUiModel.Image(
                name = "test image",
                url = "",
                width = 0,
                height = 0,
                previewUrlSmall = "",
                previewUrlBig = "",
                timestamp = "10:34"
            ),
            me = true,
            isPreviousMessageSameAuthor = false,
            isNextMessageSameAuthor = false,
            senderName = ""
        ) {

        }
    }
}
