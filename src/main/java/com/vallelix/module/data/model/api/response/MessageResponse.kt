/*
 * Holds one message as it arrives from the server, mapped from JSON by Gson, whose SerializedName
 * annotations rename wire keys such as "EID", "numLikes", "_user", "_embedded" and "data" to
 * Kotlin names. Nested data classes and enums describe the sub-objects: bubble, embeds, file,
 * event, poll answers, recipients and the embedded related users and messages. Fields declared
 * var, such as counts, reaction state, pinning and completion, can be changed in place after
 * parsing. A few helpers derive the sort date, event privacy and network addressing from the
 * parsed fields, and ReactionType converts to and from the domain reaction enum.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.domain.ReactableModel
import java.time.ZonedDateTime
import java.util.Date

/**
 * Top-level message model that satisfies IApiObject through eid and type. The reaction count is
 * read from the wire key "numLikes". isReactable is nullable, so a missing value stays distinct
 * from false.
 */
data class MessageResponse constructor(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    @SerializedName("parentEID") val parentEid: String? = null,
    val body: String? = null,
    val htmlBody: String? = null,
    val markdownBody: String? = null,
    val bubble: Bubble? = null,
    @SerializedName("commentable") var isCommentable: Boolean = false,
    @SerializedName("reactable") var isReactable: Boolean? = null,
    @SerializedName("acknowledgeable") val isAcknowledgeable: Boolean = false,
    val created: Date? = null,
    val lastEdited: Date? = null,
    val embeds: List<Embed>? = null,
    val file: File? = null,
    val headerBackground: HeaderBackground? = null,
    val headerBackgroundUrl: String? = null,
    @SerializedName("locked") var isLocked: Boolean = false,
    val mentions: List<Mention>? = null,
    val messageType: String,
    val taskType: TaskType? = null,
    val numRecipients: Int = 0,
    val numReaders: Int = 0,
    val numVideoViews: Int = 0,
    val numAttachments: Int = 0,
    var numComments: Int = 0,
    @SerializedName("numLikes")
    var numReactions: Int = 0,
    var numReplies: Int = 0,
    var parentComment: ParentComment? = null,
    val numAcknowledged: Int = 0,
    val numAssignees: Int = 0,
    val numCompleted: Int = 0,
    val title: String? = null,
    var deletedBy: String? = null,
    val answers: List<Answer>? = null,
    val numVotes: Int = 0,
    @SerializedName("ended") val isEnded: Boolean = false,
    var event: Event? = null,
    val numFiles: Int = 0,
    val numImages: Int = 0,
    val numVideos: Int = 0,
    @SerializedName("_user") val endUserMetadata: EndUserMetadata = EndUserMetadata(),
    @SerializedName("_embedded") var embedded: Embedded? = null,
    var pinned: Pinned? = null,
    val status: Status? = null,
    val publishAt: ZonedDateTime? = null,
    var completedAt: Date? = null,
    @SerializedName("completed") var isCompleted: Boolean = false,
    val dueDate: Date? = null,
    var reactionStats: List<ReactionStat>? = null,
    val announcement: String? = null,
    @SerializedName("data")
    val conversationData: ConversationData? = null,
    val isDuplicate: Boolean = false,
) : IApiObject {
    // Kotlin's @Transient marks the JVM field transient, and Gson skips transient fields by
    // default, so this flag is never read from or written to JSON and only holds local state.
    @Transient
    var isMessagePostingFailed = false

    // Uses the bubble time when the message was bubbled, otherwise its creation time. For example,
    // a message created on day 1 and bubbled by a comment on day 3 sorts by day 3. Returns null
    // when both are absent.
    fun getSortDate(): Date? = bubble?.bubbled ?: created

    // An event counts as private when it has no recipients or all recipients are users
    fun isPrivateEvent(): Boolean {
        val recipients = embedded?.recipients
        // Any messageType other than "event" returns false before recipients are inspected.
        return messageType == "event" && if (recipients != null) {
            recipients.isEmpty() || recipients.all { it.type == "user" }
        } else {
            // A null embedded object or a null recipients list gives false, whereas an empty list
            // gives true.
            false
        }
    }

    // Only the first recipient is checked. An empty list, or a null embedded or recipients value,
    // gives null, which does not equal "network", so the result is false.
    fun isNetworkAddressed(): Boolean = embedded?.recipients?.firstOrNull()?.type == "network"

    // bubbled is the date that getSortDate prefers over created; reason records what caused the
    // bubble.
    data class Bubble(
        val bubbled: Date,
        val numRecentCommenters: Int,
        val reason: BubbleReason,
    )

    // Gson matches constants by their SerializedName strings, so DATE_TIME_CHANGE is read from
    // "date_time_changed" even though the constant name differs.
    enum class BubbleReason {
        @SerializedName("new_comment")
        NEW_COMMENT,

        @SerializedName("date_time_changed")
        DATE_TIME_CHANGE,

        @SerializedName("location_changed")
        LOCATION_CHANGED,

        @SerializedName("details_changed")
        DETAILS_CHANGED,

        @SerializedName("poll_ended")
        POLL_ENDED
    }

    // thumbnailUrl is filled from the wire key "desktopThumbnailUrl", not from the metadata's own
    // "thumbnailUrl".
    data class Embed(
        @SerializedName("desktopThumbnailUrl") val thumbnailUrl: String?,
        val metadata: Metadata,
        val url: String,
    ) {
        /**
         * Several keys are renamed: "url" becomes videoUrl, "thumbnailUrl" becomes imageUrl with
         * its width and height, and "type" becomes urlType.
         */
        data class Metadata(
            val providerName: String? = null,
            val providerUrl: String? = null,
            val description: String? = null,
            val title: String? = null,
            val authorUrl: String? = null,
            val authorName: String? = null,
            @SerializedName("url") val videoUrl: String? = null,
            @SerializedName("thumbnailUrl") val imageUrl: String? = null,
            val version: String? = null,
            @SerializedName("type") val urlType: String?,
            @SerializedName("thumbnailWidth") val imageWidth: Int = 0,
            @SerializedName("thumbnailHeight") val imageHeight: Int = 0,
        )
    }

    // State of the current viewer toward the message, read from "_user". MessageResponse supplies
    // an all-default instance in its constructor.
    data class EndUserMetadata constructor(
        val hasVoted: Boolean = false,
        @SerializedName("hasLiked")
        var hasReacted: Boolean = false,
        var permissions: String? = null,
        @SerializedName("read") var isRead: Boolean = false,
        @SerializedName("acknowledged")
        val isAcknowledged: Boolean = false,
        @SerializedName("subscribed")
        var isSubscribed: Boolean = false,
        var rsvp: RsvpStatus? = null,
        var reminders: List<Reminder>? = null,
        var reactionType: ReactionType? = null,
    ) {
        /**
         * Flips only hasReacted. numReactions, reactionType and reactionStats are separate fields
         * and are left unchanged.
         */
        fun switchLikedState() {
            this.hasReacted = !this.hasReacted
        }
    }

    data class Reminder(val minutesBefore: Int)

    // serializedName repeats the wire string for use in code. sortValue orders yes 0, maybe 1, no
    // 2 and unspecified 3, so MAYBE sorts between YES and NO even though it is declared after NO.
    enum class RsvpStatus(val serializedName: String, val sortValue: Int) {
        @SerializedName("yes")
        YES("yes", 0),

        @SerializedName("no")
        NO("no", 2),

        @SerializedName("maybe")
        MAYBE("maybe", 1),

        @SerializedName("unspecified")
        UNSPECIFIED("unspecified", 3),
    }

    // Related objects read from "_embedded". parent, parentComment and the attachment lists hold
    // MessageResponse values, so the model nests recursively. audience comes from
    // "rsvpSortedAudience" and is a mutable list.
    data class Embedded(
        val app: ApplicationResponse? = null,
        val author: UserResponse? = null,
        val originalAuthor: UserResponse? = null,
        val originator: UserResponse? = null,
        val parent: MessageResponse? = null,
        val parentComment: MessageResponse? = null,
        val recentCommenters: List<UserResponse>? = null,
        val recipients: List<Recipient>? = null,
        val recipient: Recipient? = null,
        val likers: List<UserResponse>? = null,
        @SerializedName("rsvpSortedAudience")
        var audience: MutableList<UserResponse> = ArrayList(),
        val attachments: List<MessageResponse> = ArrayList(),
        val files: List<MessageResponse> = ArrayList(),
        val images: List<MessageResponse> = ArrayList(),
        val videos: List<MessageResponse> = ArrayList(),
        var pinner: UserResponse? = null,
        var completedBy: UserResponse? = null,
        val tags: List<TagResponse> = ArrayList(),
        val participants: List<UserResponse>? = ArrayList(),
    )

    // name is typed Any because its JSON shape is not fixed. Read it through safeName instead.
    data class Recipient(
        @SerializedName("EID") override val eid: String,
        override val type: String,
        private val name: Any? = null,
        val fullName: String? = null,

        // urls
        val avatarThumbnailUrl: String? = null,
        val emblemThumbnailUrl: String? = null,
        val parent: RecipientParent? = null,
        @SerializedName("deleted") override val isDeleted: Boolean? = null,
        override val userState: String? = null,
        val groupType: String? = null,
        @SerializedName("_user") val endUserMetaData: EndUserMetaData? = null,
    ) : IApiObject, HasUserStateProps {

        // A String name is returned as it is. Any other value, such as a JSON object, a number or
        // null, falls back to fullName.
        val safeName: String? get() {
            val stringName = (name as? String)
            return stringName ?: fullName
        }

        // Prefers the avatar thumbnail and uses the emblem thumbnail only when the avatar is null.
        val avatar: String? get() = avatarThumbnailUrl ?: emblemThumbnailUrl

        // Every field is nullable, so a missing value can be told apart from false or empty.
        data class EndUserMetaData(
            @SerializedName("member")
            val isMember: Boolean? = null,
            val permissions: String? = null,
            val role: String? = null,
            @SerializedName("notificationsEnabled")
            val isNotificationsEnabled: Boolean? = null
        )
    }

    // All fields are non-null types, unlike most of the surrounding model.
    data class RecipientParent(
        @SerializedName("EID")
        val eid: String,
        val name: String,
        val type: String,
        val groupType: String
    )

    // Both fields are nullable. The plain URL form is carried separately in headerBackgroundUrl on
    // the message.
    data class HeaderBackground(
        @SerializedName("EID")
        val eid: String?,
        val type: String?
    )


    // When the object is built in code, type defaults to "message".
    data class ParentComment(
        @SerializedName("EID") override val eid: String,
        override val type: String = "message"
    ) : IApiObject

    // fileUrl is read from the wire key "url". size is a Long, so it can hold byte counts above
    // the Int range. path lists the entries as Path values.
    data class File(
        val displayUrls: DisplayUrls? = null,
        val extension: String,
        val filename: String,
        val hasSubfolders: Boolean = false,
        val mimeType: String,
        val name: String,
        val numChildren: Int = 0,
        val path: List<Path>,
        val size: Long = 0,
        @SerializedName("trashed") val isTrashed: Boolean = false,
        val type: FileType? = null,
        @SerializedName("url") val fileUrl: String,
        val dimensions: Dimension?
    ) {
        /**
         * hls is read from the upper-case key "HLS".
         */
        data class DisplayUrls(
            val profileImage: String? = null,
            val thumbnail: String? = null,
            val lightboxPreview: String? = null,
            val timelinePreviewSmall: String? = null,
            val attachment: String? = null,
            val androidTimelineHdpi: String? = null,
            val timelinePreviewLarge: String? = null,
            @SerializedName("HLS")
            val hls: String? = null
        )

        /**
         * Each entry pairs an EID with a display name.
         */
        data class Path(
            @SerializedName("EID") val eid: String,
            val name: String
        )

        data class Dimension(
            val width: Int,
            val height: Int
        )

        /**
         * value duplicates the wire string for use in code outside Gson.
         */
        enum class FileType(val value: String) {
            @SerializedName("folder")
            FOLDER("folder"),

            @SerializedName("image")
            IMAGE("image"),

            @SerializedName("video")
            VIDEO("video"),

            @SerializedName("document")
            DOCUMENT("document"),

            @SerializedName("file")
            FILE("file")
        }
    }

    // start is read from the wire key "offset". Together with length it spans a range; for
    // example, start 4 and length 6 covers indices 4 through 9.
    data class Mention(
        @SerializedName("EID") override val eid: String,
        override val type: String,
        val length: Int,
        @SerializedName("offset") val start: Int
    ) : IApiObject


    // percentageVotes is an Int, so percentages are whole numbers.
    data class Answer(
        @SerializedName("EID") override val eid: String,
        override val type: String,
        val title: String,
        val numVotes: Int,
        val percentageVotes: Int,
        val hasUserVoted: Boolean
    ) : IApiObject

    // responderCounts is keyed by RsvpStatus and is a mutable map, so counts can be adjusted in
    // place.
    data class Event(
        val start: TimeWindow,
        val end: TimeWindow,
        @SerializedName("allDay") val isAllDay: Boolean,
        @SerializedName("canceled") val isCanceled: Boolean,
        val location: Location?,
        val responderCounts: MutableMap<RsvpStatus, Int>
    )

    // dateTime is non-null, while timeZone may be absent.
    data class TimeWindow(
        val timeZone: String?,
        val dateTime: ZonedDateTime
    )

    data class Location(
        val description: String?
    )

    // until is nullable, so a pin can exist without an end time.
    data class Pinned(val until: ZonedDateTime?)

    // total is a var, so a stat can be adjusted in place while its type stays fixed.
    data class ReactionStat(
        var total: Int,
        val type: ReactionType
    )

    // value duplicates the wire string for use in code outside Gson.
    enum class Status(val value: String) {
        @SerializedName("published")
        PUBLISHED("published"),

        @SerializedName("scheduled")
        SCHEDULED("scheduled"),

        @SerializedName("draft")
        DRAFT("draft"),

        @SerializedName("duplicated")
        DUPLICATED("duplicated")
    }

    enum class TaskType(val value: String) {
        @SerializedName("individual")
        INDIVIDUAL("individual"),

        @SerializedName("shared")
        SHARED("shared"),

        @SerializedName("split")
        SPLIT("split")
    }

    // Read from the wire key "data", holding a title change and an icon URL.
    data class ConversationData(
        val newTitle: String? = null,
        val previousTitle: String? = null,
        val iconThumbnailUrl: String? = null
    )

    // The companion functions convert between this wire enum and the domain enum. The exhaustive
    // when makes adding a constant on either side fail to compile until both mappings are updated.
    enum class ReactionType(val value: String) {
        @SerializedName("like") LIKE("like"),
        @SerializedName("love") LOVE("love"),
        @SerializedName("celebrate") CELEBRATE("celebrate"),
        @SerializedName("laugh") LAUGH("laugh"),
        @SerializedName("surprised") SURPRISED("surprised"),
        @SerializedName("sad") SAD("sad");

        companion object {
            fun ReactionType.toDomain() =
                when (this) {
                    LIKE -> ReactableModel.ReactionType.LIKE
                    LOVE -> ReactableModel.ReactionType.LOVE
                    CELEBRATE -> ReactableModel.ReactionType.CELEBRATE
                    LAUGH -> ReactableModel.ReactionType.LAUGH
                    SURPRISED -> ReactableModel.ReactionType.SURPRISED
                    SAD -> ReactableModel.ReactionType.SAD
                }

            fun fromDomain(type: ReactableModel.ReactionType) =
                when (type) {
                    ReactableModel.ReactionType.LIKE -> LIKE
                    ReactableModel.ReactionType.LOVE -> LOVE
                    ReactableModel.ReactionType.CELEBRATE -> CELEBRATE
                    ReactableModel.ReactionType.LAUGH -> LAUGH
                    ReactableModel.ReactionType.SURPRISED -> SURPRISED
                    ReactableModel.ReactionType.SAD -> SAD
                }
        }
    }
}
