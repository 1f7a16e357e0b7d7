/*
 * Converts API response objects into domain models, and menu entries into navigation targets. Each
 * extension reads one response and builds its model, turning missing strings into empty text and
 * unmatched enum codes into UNKNOWN. Group, recipient and conversation mappers reach into parent,
 * participant and last-message objects through the same toModel extensions. Users, recipients and
 * participants all resolve their state through one shared helper. Menu items are routed by type
 * into feature, app, page or link models, and most targets are rewritten into the app's own
 * navigate scheme.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.ConversationResponse
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.HasUserStateProps
import com.vallelix.module.data.model.api.response.MenuResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.api.response.UserResponse
import java.net.URI
import java.net.URLEncoder

/**
 * Group type is found by a linear search over GroupType values, comparing each value's code with
 * the raw string; a null or unmatched code gives UNKNOWN. The parent goes through its own toModel,
 * so a chain of parents becomes a chain of models.
 */
fun GroupResponse.toModel(): GroupModel = GroupModel(
    eid = eid,
    type = type,
    description = description ?: "",
    emblemThumbnailUrl = emblemThumbnailUrl ?: "",
    defaultEmblemThumbnailUrl = defaultEmblemThumbnailUrl ?: "",
    groupType = GroupType.values().firstOrNull { it.type == groupType } ?: GroupType.UNKNOWN,
    parent = parent?.toModel(),
    hasExternalMembers = hasExternalMembers,
    headerBackgroundUrl = headerBackgroundUrl ?: "",
    isHidden = isHidden,
    name = name,
    numMembers = numMembers,
    endUserMetadata = endUserMetadata?.let { GroupModel.EndUserMetadata(it.permissions, it.role, it.isNotificationsEnabled, it.isMember) }
)

/**
 * Group type uses the same matching as GroupModel, but this lighter model has no description or
 * header image, and its metadata leaves out the notification flag.
 */
fun RecipientGroupResponse.toModel(): RecipientGroupModel = RecipientGroupModel(
    eid = eid,
    type = type,
    emblemThumbnailUrl = emblemThumbnailUrl ?: "",
    defaultEmblemThumbnailUrl = defaultEmblemThumbnailUrl ?: "",
    groupType = GroupType.values().firstOrNull { it.type == groupType } ?: GroupType.UNKNOWN,
    parent = parent?.toModel(),
    name = name,
    endUserMetadata = endUserMetadata?.let { RecipientGroupModel.EndUserMetadata(it.permissions, it.role, it.isMember) }
)

/**
 * A null fullName becomes an empty string, while a missing name object leaves firstName and
 * familyName null. The rsvp value is passed to fromLegacy even when meta is null.
 */
fun UserResponse.toModel(): UserModel = UserModel(
    eid = eid,
    userState = mapUserState(),
    avatarUrl = avatarThumbnailUrl,
    jobTitle = jobTitle,
    isExternal = isExternal,
    name = UserModel.Name(
        fullName = fullName ?: "",
        firstName = name?.firstName,
        familyName = name?.familyName
    ),
    meta = UserModel.Meta(response = meta?.rsvp.fromLegacy()),
    trackingConsent = when (trackingBehaviour) {
        // A missing tracking behaviour is kept apart from an explicit UNKNOWN, so callers can tell
        // that consent does not apply.
        null -> UserModel.TrackingConsent.NOT_APPLICABLE
        UserResponse.TrackingBehaviour.UNKNOWN -> UserModel.TrackingConsent.UNKNOWN
        UserResponse.TrackingBehaviour.ACCEPTED -> UserModel.TrackingConsent.ACCEPTED
        UserResponse.TrackingBehaviour.DECLINED -> UserModel.TrackingConsent.DECLINED
    },
    headerBackgroundUrl = headerBackgroundUrl,
    pronouns = PronounsModel(pronouns?.predefined, pronouns?.custom)
)

/**
 * An explicit userState string wins. When fromString finds no match, isDeleted decides: true gives
 * DELETED, while false or null gives ACTIVE.
 */
private fun HasUserStateProps.mapUserState() = UserModel.UserState.fromString(userState)
    ?: (if (isDeleted == true) UserModel.UserState.DELETED else UserModel.UserState.ACTIVE)

/**
 * The nested parent model carries only eid, type, name and group type. Missing metadata fields
 * default to empty permissions, a null role and isMember false.
 */
fun MessageResponse.Recipient.toModel(): RecipientModel = RecipientModel(
    eid = eid,
    type = RecipientModel.Type.fromString(type),
    name = safeName,
    parentName = parent?.name,
    thumbnailUrl = avatar,
    userState = mapUserState(),
    groupType = GroupType.parse(groupType),
    parent = parent?.let {
        RecipientModel(
            eid = it.eid,
            type = RecipientModel.Type.fromString(it.type),
            name = it.name,
            groupType = GroupType.parse(it.groupType),
        )
    },
    endUserMetadata = endUserMetaData?.let { RecipientModel.EndUserMetadata(it.permissions ?: "", it.role?.let { it1 -> GroupRole.fromString(it1) }, it.isMember ?: false) }
)

/**
 * These list mappers keep order and size: one model per message, or one per tag.
 */
fun List<MessageResponse>.toNewsModelList() = this.map { NewsModel.fromLegacyMessage(it) }

fun List<MessageResponse>.toEventModelList() = this.map { EventModel.fromLegacyMessage(it) }

fun List<MessageResponse>.toTasksModelList() = this.map { TaskModel.fromLegacyMessage(it) }

fun List<TagResponse>.toTagModelList() = this.map { TagResponse.Companion.toDomain(it) }

/**
 * Returns null for UNKNOWN items, and for APP and PAGE items without an eid, so callers must
 * filter out nulls.
 */
fun MenuResponse.MenuItem.toDomainModel(actualWebview: Boolean): MenuItemModel? {
    return when (type) {
        MenuResponse.MenuItem.MenuType.FEATURE -> {
            // The target keeps only the path and fragment of the server URI, placed under the
            // navigate scheme. Any query or original host is dropped.
            MenuItemModel.Feature(
                uri = context.uri.toNavigateSchemeURI(),
                title = context.title,
                icon = context.icon.toIconModel(),
                menuEntryType = context.itemName?.let { getMenuItemTypeFromName(it) } ?: MenuItemEntryType.UNKNOWN
            )
        }
        MenuResponse.MenuItem.MenuType.APP -> {
            context.eid?.let {
                MenuItemModel.App(
                    eid = it,
                    uri = context.uri.toNavigateSchemeURI(),
                    title = context.title,
                    icon = context.icon.toIconModel(),
                    menuEntryType = context.itemName?.let { getMenuItemTypeFromName(it) } ?: MenuItemEntryType.UNKNOWN
                )
            }
        }
        MenuResponse.MenuItem.MenuType.PAGE -> {
            context.eid?.let {
                // In a real webview the page is addressed by its eid in the navigate scheme.
                // Otherwise the server URI is used as given.
                val uri = if (actualWebview) {
                    context.uri.toPageNavigationSchemeURI(it)
                } else {
                    context.uri
                }
                MenuItemModel.Page(
                    uri = uri,
                    title = context.title,
                    icon = context.icon.toIconModel(),
                    menuEntryType = context.itemName?.let { getMenuItemTypeFromName(it) } ?: MenuItemEntryType.UNKNOWN
                )
            }
        }
        MenuResponse.MenuItem.MenuType.LINK -> {
            val uri = if (context.uri.scheme.isNullOrEmpty()) {
                URI("https://${context.uri}")
            } else {
                context.uri
            }
            // For internal links, the target and title are URL-encoded and passed as query
            // parameters of the links route. A target's own "&" or "=" cannot split the outer
            // query, and URLEncoder turns spaces into "+".
            if (context.isInternalLink) {
                MenuItemModel.InternalLink(
                    uri = URI("navigate://vallelix.com/links/?redirect=${URLEncoder.encode(uri.toString(), "UTF-8")}&title=${URLEncoder.encode(context.title, "UTF-8")}"),
                    title = context.title,
                    icon = context.icon.toIconModel(),
                    menuEntryType = context.itemName?.let { getMenuItemTypeFromName(it) } ?: MenuItemEntryType.UNKNOWN
                )
            } else {
                MenuItemModel.ExternalLink(
                    uri = uri,
                    title = context.title,
                    icon = context.icon.toIconModel(),
                    menuEntryType = context.itemName?.let { getMenuItemTypeFromName(it) } ?: MenuItemEntryType.UNKNOWN
                )
            }
        }
        MenuResponse.MenuItem.MenuType.UNKNOWN -> null
    }
}

fun ConversationResponse.toModel(activeUser: UserModel) = ConversationModel(
    eid = eid,
    started = started,
    lastUpdated = lastUpdated,
    numUnreadMessages = numUnreadMessages,
    details = when (conversationType) {
        // first throws NoSuchElementException if no participant has an eid that differs from the
        // active user, for example when the list holds only them.
        ConversationResponse.ConversationType.ONE_ON_ONE -> {
            // The other participant is the one that isn't the active user
            embedded.participants.first { it.eid != activeUser.eid }.let {
                ConversationModel.ConversationDetail.Single(
                    otherUserEid = it.eid,
                    otherUserDisplayName = it.fullName,
                    otherUserStateModel = it.mapUserState()
                )
            }
        }
        // Group details come from the conversation's own title, icon and count, not from the
        // participant list.
        ConversationResponse.ConversationType.GROUP -> {
            ConversationModel.ConversationDetail.Group(
                title = title,
                iconThumbnailUrl = iconThumbnailUrl,
                numParticipants = numParticipants
            )
        }
    },
    participants = embedded.participants.map { it.toModel() },
    lastMessage = embedded.lastMessage?.toModel()
)

/**
 * Each Legacy wrapper gets the same response object. Data is built only when conversationData is
 * present, and missing titles become empty strings.
 */
fun MessageResponse.toModel() = ConversationMessageModel(
    messageModel = LegacyMessageModel(this),
    hasAuthorModel = LegacyHasAuthorModel(this),
    hasBodyModel = LegacyHasBodyModel(this),
    hasAttachmentsModel = LegacyHasAttachmentsModel(this),
    hasDateModel = LegacyHasDateModel(this),
    hasAnnouncementTypeModel = LegacyHasAnnouncementTypeModel(this),
    hasOriginatorModel = LegacyHasOriginatorModel(this),
    hasParticipantsModel = LegacyHasParticipantsModel(this),
    data = conversationData?.let {
        ConversationMessageModel.Data(
            newTitle = it.newTitle ?: "",
            previousTitle = it.previousTitle ?: "",
            iconThumbnailUrl = it.iconThumbnailUrl
        )
    }
)

/**
 * Only TASKS and JOURNEYS are recognised; every other name maps to UNKNOWN.
 */
private fun getMenuItemTypeFromName(name: MenuResponse.MenuItemName): MenuItemEntryType {
    return when (name) {
        MenuResponse.MenuItemName.TASKS -> MenuItemEntryType.TASKS
        MenuResponse.MenuItemName.JOURNEYS -> MenuItemEntryType.JOURNEYS
        else -> MenuItemEntryType.UNKNOWN
    }
}

fun MenuResponse.MenuIcon.toIconModel(): IconModel = IconModel(name, unicode, url)

private fun URI.toNavigateSchemeURI() = URI("navigate", "vallelix.com", this.path, this.fragment)

/**
 * The receiver's contents are not used; the eid alone decides the target, and it is embedded in
 * the host argument.
 */
private fun URI.toPageNavigationSchemeURI(eid: String) = URI("navigate", "vallelix.com/page/${eid}", null, null)
