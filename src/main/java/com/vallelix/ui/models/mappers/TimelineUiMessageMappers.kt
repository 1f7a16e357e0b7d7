/*
 * Converts domain timeline messages (updates, app updates, events, news and polls) into UI tile
 * models, either as regular timeline tiles or as pinned-item cards. The list entry point sends
 * each model through a per-instance cache and puts an optional group membership tile, worked out
 * from the origin group's role and permissions, at the top. Each per-type mapper takes shared
 * pieces such as body, interactions, timestamps, pronoun and recipients from CommonMappers, and
 * localized text from StringProvider and the Context. Feature toggles decide pin info,
 * acknowledgements and reminders. The fullPronoun flag switches tiles between bubble-and-counter
 * content and HTML body, attachments and audience.
 */
package com.vallelix.ui.models.mappers

import android.content.Context
import com.vallelix.extensions.beautify
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.AcknowledgeableModel
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.CommentableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBubbleModel
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.HasRemindersModel
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.ReadersModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AudienceItem
import com.vallelix.ui.models.AuthorVisibleInfo
import com.vallelix.ui.models.Bubble
import com.vallelix.ui.models.EventDate
import com.vallelix.ui.models.EventLocation
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.GroupMembershipTileUiModel
import com.vallelix.ui.models.MembershipType
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reminder
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.pinning.PinnedNewsItemUiModel
import com.vallelix.ui.pinning.PinnedPollUiModel
import com.vallelix.ui.pinning.PinnedUpdateUiModel
import com.vallelix.ui.view.customView.SimpleDateView
import com.vallelix.usecase.StringProvider
import com.vallelix.util.FeatureToggle
import com.vallelix.util.PermissionUtil
import com.vallelix.util.isSingleDay
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

/**
 * Keeps the two cache maps plus the injected Context, StringProvider and CommonMappers. The caches
 * last as long as the instance, so mapping an equal model again with equal inputs returns the same
 * Message object instead of building a new one.
 */
@Suppress("TooManyFunctions")
class TimelineUiMessageMappers @Inject constructor(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val commonMappers: CommonMappers
) {
    /**
     * Holds the last tile built for each model. Keys are compared with the models' equals and
     * hashCode, and the entry is overwritten whenever the same model is mapped again with
     * different inputs.
     */
    private val itemsCache: ConcurrentHashMap<MessageModel, Message> = ConcurrentHashMap()
    /**
     * Holds the input list each cached tile was built from. Lists compare element by element, so a
     * change in any one input makes the lookup a miss.
     */
    private val itemsCacheInputs: ConcurrentHashMap<MessageModel, List<Any?>> = ConcurrentHashMap()

    /**
     * Maps every model through the cached single-model map with fullPronoun forced to true and
     * drops models whose type yields no tile. The let(::listOf).flatten() pair wraps and unwraps
     * the list, leaving it as it was. Example: four models, one of an unhandled subtype, give
     * three tiles. If the origin group yields a membership tile, the result has four entries with
     * that tile first.
     */
    fun map(
        items: List<MessageModel>,
        networkBranding: String?,
        originNetwork: GroupModel?,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<PronounsResponse.Options>?
    ): List<Message> = items.mapNotNull {
        map(
            model = it,
            networkBranding = networkBranding,
            fullPronoun = true,
            featureToggleModel = featureToggleModel,
            networkResponse = networkResponse,
            pronouns = pronouns
        )
    }.let(::listOf)
        .flatten()
        .let { timelineItems ->
            // The group membership tile, if any, goes on top of the timeline
            val groupMembershipTile = originNetwork?.mapToGroupMembershipTileUiModel()
            // listOfNotNull drops a null membership tile, so without one the timeline list comes
            // back unchanged and in its original order.
            listOf(listOfNotNull(groupMembershipTile), timelineItems).flatten()
        }

    /**
     * Only updates, news and polls produce pinned cards. Every other type maps to null and is
     * removed by filterNotNull, and the input order is kept. This path skips the cache, so each
     * call builds fresh cards, and showRemoveAction becomes each card's borderVisible flag.
     */
    fun mapPinnedItems(
        items: List<MessageModel>,
        showRemoveAction: Boolean,
        networkBranding: String?,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<PronounsResponse.Options>?
    ): List<Message> = items.mapTo(mutableListOf()) { model ->
        when (model) {
            is UpdateModel -> mapToPinnedUpdateUiModel(
                featureToggle = featureToggleModel,
                model = model,
                showRemoveAction = showRemoveAction,
                networkBranding = networkBranding,
                response = networkResponse,
                pronouns = pronouns
            )

            is NewsModel -> mapToPinnedNewsItemUiModel(
                model = model,
                networkBranding = networkBranding,
                showRemoveAction = showRemoveAction,
                features = featureToggleModel,
                response = networkResponse,
                pronouns = pronouns
            )

            is PollModel -> mapToPinnedPollUiModel(
                response = networkResponse,
                model = model,
                showRemoveAction = showRemoveAction,
                networkBranding = networkBranding,
                features = featureToggleModel,
                pronouns = pronouns
            )

            else -> null
        }
    }.filterNotNull()

    /**
     * Returns the cached tile when both the model and its inputs match. Otherwise it dispatches on
     * the concrete model type to the matching tile mapper. Events get ZonedDateTime.now() at call
     * time, so their future flag reflects the moment of mapping.
     */
    fun map(
        model: MessageModel,
        networkBranding: String? = null,
        fullPronoun: Boolean = true,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<PronounsResponse.Options>?
    ): Message? {
        // The cache is keyed by the model itself, so a lookup only hits when an equal model comes
        // back. A hit also needs networkBranding, fullPronoun, the feature toggles, the network
        // response and the pronouns to equal those the stored tile was built with.
        val inputs = listOf(networkBranding, fullPronoun, featureToggleModel, networkResponse, pronouns)
        // A hit needs both an existing entry and equal inputs. A model previously mapped with,
        // say, fullPronoun false is rebuilt when asked for with fullPronoun true.
        return if (itemsCache.containsKey(model) && itemsCacheInputs[model] == inputs) {
            itemsCache[model]
        } else {
            // Subtypes other than the five handled ones give null, which the also block below does
            // not cache.
            when (model) {
                is UpdateModel -> mapToUpdateTileUiModel(
                    update = model,
                    networkBranding = networkBranding,
                    fullPronoun = fullPronoun,
                    featureToggleModel = featureToggleModel,
                    networkResponse = networkResponse,
                    pronouns = pronouns
                )
                is AppUpdateModel -> mapToAppUpdateTileUiModel(
                    update = model,
                    networkBranding = networkBranding,
                    fullPronoun = fullPronoun,
                    features = featureToggleModel,
                    response = networkResponse,
                    pronouns = pronouns
                )
                is EventModel -> mapToEventTileUiModel(
                    model = model,
                    networkBranding = networkBranding,
                    now = ZonedDateTime.now(),
                    fullPronoun = fullPronoun,
                    featureToggleModel = featureToggleModel,
                    networkResponse = networkResponse,
                    pronouns = pronouns
                )
                is NewsModel -> mapToNewsTileUiModel(
                    model = model,
                    networkBranding = networkBranding,
                    fullPronoun = fullPronoun,
                    featureToggleModel = featureToggleModel,
                    response = networkResponse,
                    pronouns = pronouns
                )
                is PollModel -> mapToPollTileUiModel(
                    poll = model,
                    networkBranding = networkBranding,
                    fullPronoun = fullPronoun,
                    features = featureToggleModel,
                    response = networkResponse,
                    pronouns = pronouns
                )
                else -> null
            }
        }.also { item ->
            item?.let {
                // The also block runs on hits as well, rewriting the same entry with the same
                // values. Inputs are stored before the tile, and a null result stores nothing.
                itemsCacheInputs[model] = inputs
                itemsCache.put(model, it)
            }
        }
    }

    /**
     * Builds a news tile. Only published news gets the options menu, and acknowledgement is shown
     * only when both the acknowledgeableNews toggle and the model allow it. The translation is
     * optional, so timeline calls leave it null.
     */
    fun mapToNewsTileUiModel(
        model: NewsModel,
        networkBranding: String? = null,
        fullPronoun: Boolean = true,
        translation: TranslationModel? = null,
        featureToggleModel: FeatureToggleModel,
        response: NetworkResponse?,
        pronouns: List<PronounsResponse.Options>?
    ): NewsTileUiModel {
        return NewsTileUiModel(
            eid = model.eid,
            hasOptions = model.status == HasStatusModel.Status.PUBLISHED,
            restrictionState = model.restrictionState,
            body = if (fullPronoun) {
                // With fullPronoun the tile gets the plain body from CommonMappers; otherwise it
                // gets the HTML body.
                commonMappers.body(model, false)
            } else {
                commonMappers.htmlBody(model)
            },
            title = model.title,
            headerImageUrl = model.headerImage,
            bubble = if (fullPronoun) {
                model.bubble(
                    networkBranding = networkBranding,
                    item = model,
                    features = featureToggleModel
                )
            } else {
                null
            },
            interactions = commonMappers.interactions(model)
                .copy(extraInfo = if (fullPronoun) model.numReaders.toString() else null),
            authorVisibleInfo = AuthorVisibleInfo(
                readBy = model.getReadBy(),
                acknowledgedBy = model.getAcknowledgedBy()
            ),
            recipientsBadge = commonMappers.recipientsBadge(model),
            readersCount = model.numReaders,
            authorEid = model.authorEid,
            authorAvatar = model.authorAvatar,
            authorName = model.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(model, pronouns, response, featureToggleModel),
            authorState = model.authorState.toUiModel(),
            isExternalAuthor = model.isExternalAuthor,
            sortedDate = commonMappers.sortedDate(model),
            timeStamp = commonMappers.timestamp(model),
            isEdited = model.isEdited,
            isSubscribed = model.isSubscribed,
            permissions = model.permissions,
            attachments = if (fullPronoun) {
                // Attachments depend on both flags. With fullPronoun there are none. Without it,
                // news with no HTML body gets all attachments, and news with an HTML body gets
                // only the video attachments.
                emptyList()
            } else if (model.htmlBody.isNullOrEmpty()) {
                commonMappers.attachments(model)
            } else {
                commonMappers.videoAttachments(model)
            },
            translation = translation?.let(commonMappers::translation),
            isAcknowledgedByUser = model.isAcknowledgedByUser,
            isAcknowledgeable = featureToggleModel.acknowledgeableNews && model.isAcknowledgeable,
            numAcknowledged = model.numAcknowledged,
            publishTimeInfo = if (model.status == HasStatusModel.Status.SCHEDULED) {
                // Only scheduled news shows the scheduled-for text, formatted from publishAt
                // through beautify. Every other status leaves publishTimeInfo null.
                context.getString(
                    R.string.NEWS_SCHEDULED_FOR,
                    model.publishAt?.toInstant()?.beautify(context, true)
                )
            } else {
                null
            },
            pinInfo = model.pinner?.takeIf { featureToggleModel.multiplePins }?.let {
                // Pin info is filled only when the multiplePins toggle is on and a pinner exists.
                // The bubble helper shows the pin only when that toggle is off, so the two never
                // both show the pin.
                stringProvider.getPinString(
                    networkBranding,
                    it.eid,
                    it.name.fullName,
                    MessageModel.Type.NEWS
                )
            },
            isDuplicated = model.isDuplicated,
            originalAuthorName = model.originalAuthorName ?: ""
        )
    }

    /**
     * Builds the card for the pinned section. Pin info is always requested from StringProvider,
     * even when pinner is null, in which case its eid and name are passed as null.
     */
    private fun mapToPinnedNewsItemUiModel(
        model: NewsModel,
        networkBranding: String?,
        showRemoveAction: Boolean,
        response: NetworkResponse?,
        features: FeatureToggleModel?,
        pronouns: List<PronounsResponse.Options>?
    ): PinnedNewsItemUiModel {
        return PinnedNewsItemUiModel(
            eid = model.eid,
            title = model.title,
            headerImageUrl = model.headerImage,
            permissions = model.permissions,
            timeStamp = commonMappers.timestamp(model),
            isEdited = model.isEdited,
            authorAvatar = model.authorAvatar,
            authorEid = model.authorEid,
            authorName = model.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(model, pronouns, response, features),
            pinInfo = stringProvider.getPinString(
                networkBranding,
                model.pinner?.eid,
                model.pinner?.name?.fullName,
                MessageModel.Type.NEWS
            ),
            recipientsBadge = commonMappers.recipientsBadge(model),
            borderVisible = showRemoveAction
        )
    }

    /**
     * Builds an event tile. isFutureEvent uses the passed-in now, while eventStatus reads the
     * clock itself, so both can differ by the time between the two reads. Reminder data is wrapped
     * in a FeatureToggle so the view can tell a disabled feature apart from an inactive reminder.
     */
    fun mapToEventTileUiModel(
        model: EventModel,
        networkBranding: String? = null,
        now: ZonedDateTime,
        fullPronoun: Boolean = true,
        translation: TranslationModel? = null,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<PronounsResponse.Options>?
    ): EventTileUiModel = EventTileUiModel(
        eid = model.eid,
        hasOptions = true,
        title = model.title,
        // bubble
        bubbleText = if (fullPronoun) {
            // The event bubble is text only and names the author with the pronoun, unlike the
            // Bubble used for news and updates.
            model.bubbleText(
                networkBranding = networkBranding,
                features = featureToggleModel,
                response = networkResponse,
                pronouns = pronouns
            )
        } else {
            null
        },
        body = if (fullPronoun) {
            // Inside this branch fullPronoun is true, so !fullPronoun is false and this matches
            // the news call body(model, false).
            commonMappers.body(model, !fullPronoun)
        } else {
            commonMappers.htmlBody(model)
        },
        interactions = commonMappers.interactions(model)
            .copy(extraInfo = if (fullPronoun) model.numAttenders() else null),
        recipientsBadge = commonMappers.recipientsBadge(model),
        respondersCount = model.respondersCount,
        isFutureEvent = model.endDate.isAfter(now),
        permissions = model.permissions,
        location = model.eventLocation(),
        eventDate = model.eventDate(),
        status = model.eventStatus(),
        headerImageUrl = model.headerImage,
        audience = if (fullPronoun) emptyList() else model.eventAudience(),
        authorEid = model.authorEid,
        authorName = model.authorName?.fullName.orEmpty(),
        pronoun = commonMappers.pronoun(model, pronouns, networkResponse, featureToggleModel),
        authorState = model.authorState.toUiModel(),
        isExternalAuthor = model.isExternalAuthor,
        sortedDate = commonMappers.sortedDate(model),
        isSubscribed = model.isSubscribed,
        reminder = if (featureToggleModel.eventReminders) {
            // With the eventReminders toggle on, the reminder counts as active only when the user
            // attends or maybe-attends and has reminders. Setting one is offered for the same two
            // responses.
            FeatureToggle.Enabled(
                Reminder(
                    isReminderActive = model.isReminderActive(model),
                    canSetReminder = model.canSetReminder()
                )
            )
        } else {
            FeatureToggle.Disabled
        },
        translation = translation?.let(commonMappers::translation)
    )

    /**
     * Builds an update tile. Interactions carry no extra info here, and attachments are always
     * included whatever fullPronoun is. The markdown body receives !fullPronoun together with the
     * toggles.
     */
    fun mapToUpdateTileUiModel(
        update: UpdateModel,
        translation: TranslationModel? = null,
        networkBranding: String? = null,
        fullPronoun: Boolean = true,
        featureToggleModel: FeatureToggleModel,
        networkResponse: NetworkResponse,
        pronouns: List<PronounsResponse.Options>?
    ): UpdateTileUiModel {
        return UpdateTileUiModel(
            eid = update.eid,
            hasOptions = true,
            restrictionState = update.restrictionState,
            body = commonMappers.markdownBody(update, !fullPronoun, featureToggle = featureToggleModel),
            interactions = commonMappers.interactions(update),
            authorName = update.authorName?.fullName.orEmpty(),
            authorEid = update.authorEid,
            pronoun = commonMappers.pronoun(update, pronouns, networkResponse, featureToggleModel),
            authorAvatar = update.authorAvatar,
            authorState = update.authorState.toUiModel(),
            isExternalAuthor = update.isExternalAuthor,
            sortedDate = commonMappers.sortedDate(update),
            isEdited = update.isEdited,
            isSubscribed = update.isSubscribed,
            bubble = if (fullPronoun) {
                update.bubble(
                    networkBranding = networkBranding,
                    item = update,
                    features = featureToggleModel
                )
            } else {
                null
            },
            recipientTitle = commonMappers.recipientTitle(update),
            timeStamp = commonMappers.timestamp(update),
            permissions = update.permissions,
            isPostingFailed = update.isPostingFailed,
            translation = translation?.let(commonMappers::translation),
            pinInfo = if (featureToggleModel.multiplePins) {
                // Pin info needs both the multiplePins toggle and a non-null pinner; otherwise it
                // stays null.
                update.pinner?.let {
                    stringProvider.getPinString(
                        networkBranding,
                        it.eid,
                        it.name.fullName,
                        MessageModel.Type.UPDATE
                    )
                }
            } else {
                null
            },
            attachments = commonMappers.attachments(update)
        )
    }

    /**
     * Builds a pinned update card with the markdown body left at its default flag. Pin info is
     * requested even when pinner is null.
     */
    private fun mapToPinnedUpdateUiModel(
        featureToggle: FeatureToggleModel,
        model: UpdateModel,
        showRemoveAction: Boolean,
        networkBranding: String?,
        response: NetworkResponse?,
        pronouns: List<PronounsResponse.Options>?
    ): PinnedUpdateUiModel {
        return PinnedUpdateUiModel(
            eid = model.eid,
            recipientTitle = commonMappers.recipientTitle(model),
            permissions = model.permissions,
            timeStamp = commonMappers.timestamp(model),
            isEdited = model.isEdited,
            body = commonMappers.markdownBody(model, featureToggle = featureToggle),
            authorAvatar = model.authorAvatar,
            authorEid = model.authorEid,
            authorName = model.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(model, pronouns, response, featureToggle),
            pinInfo = stringProvider.getPinString(
                networkBranding,
                model.pinner?.eid,
                model.pinner?.name?.fullName,
                MessageModel.Type.UPDATE
            ),
            borderVisible = showRemoveAction,
            attachments = commonMappers.attachments(model)
        )
    }

    /**
     * Builds an app update tile. Toggles and network response may be null here, and unlike the
     * update tile it sets no pin info, author state or external-author flag.
     */
    fun mapToAppUpdateTileUiModel(
        update: AppUpdateModel,
        translation: TranslationModel? = null,
        networkBranding: String? = null,
        fullPronoun: Boolean = true,
        features: FeatureToggleModel? = null,
        response: NetworkResponse? = null,
        pronouns: List<PronounsResponse.Options>?
    ): AppUpdateTileUiModel {
        return AppUpdateTileUiModel(
            eid = update.eid,
            hasOptions = true,
            restrictionState = update.restrictionState,
            body = commonMappers.markdownBody(update, !fullPronoun, featureToggle = features),
            interactions = commonMappers.interactions(update),
            authorName = update.authorName?.fullName.orEmpty(),
            authorEid = update.authorEid,
            authorAvatar = update.authorAvatar,
            sortedDate = commonMappers.sortedDate(update),
            isEdited = update.isEdited,
            isSubscribed = update.isSubscribed,
            bubble = if (fullPronoun) {
                update.bubble(
                    networkBranding = networkBranding,
                    item = update,
                    features = features
                )
            } else {
                null
            },
            recipientTitle = commonMappers.recipientTitle(update),
            pronoun = commonMappers.pronoun(update, pronouns, response, features),
            timeStamp = commonMappers.timestamp(update),
            permissions = update.permissions,
            isPostingFailed = update.isPostingFailed,
            translation = translation?.let(commonMappers::translation),
            attachments = commonMappers.attachments(update)
        )
    }

    /**
     * Builds a poll tile. Interaction extra info is always the vote count, even without
     * fullPronoun, and pin info is set for any pinned poll whatever multiplePins is.
     */
    fun mapToPollTileUiModel(
        poll: PollModel,
        networkBranding: String? = null,
        fullPronoun: Boolean = true,
        features: FeatureToggleModel? = null,
        response: NetworkResponse? = null,
        pronouns: List<PronounsResponse.Options>?
    ): PollTileUiModel {
        // The raw permission string "vote" has to be present in the poll's permissions for the
        // user to vote at all.
        val hasVotePermission = poll.permissions.contains("vote")
        // Voting also needs the poll to be unlocked and not ended. Example: an ended poll where
        // the user holds "vote" gives isVoteAllowed true but canVote false, so no answer is
        // votable.
        val canVote = !poll.restrictionState.isLocked && !poll.isEnded && hasVotePermission
        return PollTileUiModel(
            eid = poll.eid,
            hasOptions = true,
            restrictionState = poll.restrictionState,
            title = poll.title,
            body = commonMappers.body(poll, fullPronoun.not()),
            authorName = poll.authorName?.fullName.orEmpty(),
            authorEid = poll.authorEid,
            authorAvatar = poll.authorAvatar,
            pronoun = commonMappers.pronoun(poll, pronouns, response, features),
            authorState = poll.authorState.toUiModel(),
            isExternalAuthor = poll.isExternalAuthor,
            sortedDate = commonMappers.sortedDate(poll),
            timeStamp = commonMappers.timestamp(poll),
            isEdited = poll.isEdited,
            isSubscribed = poll.isSubscribed,
            permissions = poll.permissions,
            answers = poll.answers(canVote),
            hasUserVoted = poll.hasUserVoted,
            isEnded = poll.isEnded,
            isVoteAllowed = hasVotePermission,
            interactions = commonMappers.interactions(poll)
                .copy(extraInfo = poll.numVotes.toString()),
            bubbleText = if (fullPronoun) {
                poll.bubbleText(networkBranding = networkBranding, features = features, response = response, pronouns = pronouns)
            } else {
                null
            },
            recipientTitle = commonMappers.recipientTitle(poll),
            pinInfo = poll.pinner?.let {
                // Unlike news and updates, this pin info does not depend on the multiplePins
                // toggle.
                stringProvider.getPinString(
                    networkBranding,
                    it.eid,
                    it.name?.fullName,
                    MessageModel.Type.POLL
                )
            }
        )
    }

    /**
     * Builds the pinned poll card. hasOptions is always false here, and answer voting follows the
     * same canVote rule as the timeline tile.
     */
    private fun mapToPinnedPollUiModel(
        response: NetworkResponse?,
        model: PollModel,
        showRemoveAction: Boolean,
        networkBranding: String?,
        features: FeatureToggleModel?,
        pronouns: List<PronounsResponse.Options>?
    ): PinnedPollUiModel {
        val hasVotePermission = model.permissions.contains("vote")
        val canVote = !model.restrictionState.isLocked && !model.isEnded && hasVotePermission
        return PinnedPollUiModel(
            eid = model.eid,
            recipientTitle = commonMappers.recipientTitle(model),
            permissions = model.permissions,
            timeStamp = commonMappers.timestamp(model),
            isEdited = model.isEdited,
            sortedDate = commonMappers.sortedDate(model),
            title = model.title,
            body = commonMappers.body(model, false),
            authorAvatar = model.authorAvatar,
            authorEid = model.authorEid,
            authorName = model.authorName?.fullName.orEmpty(),
            pronoun = commonMappers.pronoun(model, pronouns, response, features),
            isEnded = model.isEnded,
            hasUserVoted = model.hasUserVoted,
            isVoteAllowed = hasVotePermission,
            answers = model.answers(canVote),
            pinInfo = stringProvider.getPinString(
                networkBranding,
                model.pinner?.eid,
                model.pinner?.name?.fullName,
                MessageModel.Type.POLL
            ),
            hasOptions = false,
            borderVisible = showRemoveAction
        )
    }

    /**
     * Membership may be requested only when the group grants the raw permission
     * "group_request_membership".
     */
    private fun GroupModel.canRequestMembership(): Boolean = hasPermission("group_request_membership")

    /**
     * The group's timeline is viewable only when it grants the raw permission
     * "view_group_timeline".
     */
    private fun GroupModel.canViewTimeline(): Boolean = hasPermission("view_group_timeline")

    /**
     * The type string has to equal the type of one MembershipType value; otherwise first throws
     * NoSuchElementException.
     */
    private fun GroupModel.membershipTileUiModel(
        type: String,
        canAction: Boolean
    ): GroupMembershipTileUiModel = GroupMembershipTileUiModel(
        groupEid = eid,
        groupType = groupType,
        isEnabled = canAction,
        membershipType = MembershipType.values().first { it.type == type }
    )

    /**
     * Branches are checked in order, and the first match wins. Members and admins get no tile, and
     * an invitee gets JOIN_GROUP only with request permission. An invitee without that permission
     * falls through to the later checks, so it gets NO_MEMBERSHIP if the timeline is also not
     * viewable, and null otherwise.
     */
    private fun GroupModel.mapToGroupMembershipTileUiModel(): GroupMembershipTileUiModel? = when {
        endUserMetadata?.role == "member" -> null
        endUserMetadata?.role == "admin" -> null
        endUserMetadata?.role == "invitee" && canRequestMembership() ->
            membershipTileUiModel("JOIN_GROUP", canAction = true)
        endUserMetadata?.role == "wannabee" -> membershipTileUiModel("PENDING_MEMBERSHIP", canAction = false)
        // Reached for any other role, including a null role. Example: a non-member with request
        // permission gets an enabled REQUEST_MEMBERSHIP tile.
        canRequestMembership() -> membershipTileUiModel("REQUEST_MEMBERSHIP", canAction = true)
        // With neither permission the tile is shown disabled. A group that allows viewing but not
        // requesting gives null.
        !canRequestMembership() && !canViewTimeline() -> membershipTileUiModel("NO_MEMBERSHIP", canAction = false)
        else -> null
    }

    /**
     * Lists each audience user with their response, then appends a counter for responders not
     * listed. Example: three audience users and respondersCount of ATTEND 4 and MAYBE 2 add up to
     * 6 responders, so Counter(3) is appended. When the audience has at least as many entries as
     * responders, no counter is added.
     */
    private fun HasEventModel.eventAudience(): List<AudienceItem> = audience.map {
        AudienceItem.User(it.avatarUrl, it.meta?.response)
    }.run {
        // Responders not listed in the audience are shown as a counter
        val numResponders = respondersCount.values.sum()
        if (size < numResponders) {
            this + AudienceItem.Counter(numResponders - size)
        } else {
            this
        }
    }

    /**
     * A cancelled event has no attendee count. Otherwise the ATTEND count is used, or "0" when
     * that response is missing from the map.
     */
    private fun HasEventModel.numAttenders(): String? = if (isCancelled) {
        null
    } else {
        (this.respondersCount[HasEventModel.EventResponse.ATTEND] ?: 0).toString()
    }

    /**
     * Returns null when there are no readers or the permission "view_readers" is missing.
     * Otherwise numReaders is passed as both arguments of the read-by string.
     */
    private fun ReadersModel.getReadBy(): String? {
        val hasViewPermission = PermissionUtil.hasAnyPermissions(permissions, "view_readers")
        return if (numReaders > 0 && hasViewPermission) {
            stringProvider.getReadBy(numReaders, numReaders)
        } else {
            null
        }
    }

    /**
     * Same pattern as getReadBy, using numAcknowledged and the permission "view_acknowledgers".
     */
    private fun AcknowledgeableModel.getAcknowledgedBy(): String? {
        val hasViewPermission = PermissionUtil.hasAnyPermissions(permissions, "view_acknowledgers")
        return if (numAcknowledged > 0 && hasViewPermission) {
            stringProvider.getAcknowledgedBy(numAcknowledged, numAcknowledged)
        } else {
            null
        }
    }

    /**
     * Leaders are collected only for ended polls, so open polls never mark a winner. The returned
     * answers keep the model's original order, not the sorted order used to find leaders.
     */
    private fun PollModel.answers(canVote: Boolean): List<PollAnswerUiModel> {
        // Once the poll has ended, the answers with the most votes are marked as leaders
        val leaders = mutableListOf<String>()
        if (isEnded) {
            var maxVoted = 0
            answers.sortedByDescending { it.numVotes }
                .forEach {
                    // Answers are sorted by descending votes. The first non-zero count sets
                    // maxVoted, and later answers join only while they tie it. Example: votes 5,
                    // 5, 2 make both fives leaders. If every answer has 0 votes there are no
                    // leaders.
                    if (maxVoted <= it.numVotes && it.numVotes != 0) {
                        maxVoted = it.numVotes
                        leaders += it.eid
                    }
                }
        }

        return this.answers.map {
            PollAnswerUiModel(
                eid = it.eid,
                pollEid = eid,
                title = it.title,
                percent = it.percentageVotes,
                winner = leaders.contains(it.eid),
                hasPollEnded = isEnded,
                isVotable = canVote,
                hasUserVoted = it.hasUserVoted
            )
        }
    }

    /**
     * Returns null when the model has no bubble. Otherwise the subject is the author's full name,
     * with the pronoun in brackets when one exists. Example: name Sam with pronoun they gives "Sam
     * (they)", and without a pronoun just "Sam".
     */
    private fun <T> T.bubbleText(
        networkBranding: String?,
        features: FeatureToggleModel?,
        response: NetworkResponse?,
        pronouns: List<PronounsResponse.Options>?
    ): CharSequence? where T : HasBubbleModel, T : HasAuthorModel, T : CommentableModel {
        return bubble?.run {
            val pronoun = commonMappers.pronoun(
                this@bubbleText,
                pronouns,
                response,
                features
            )
            val subject = "${authorName?.fullName.orEmpty()}${if (pronoun != null) " ($pronoun)" else ""}"
            stringProvider.getBubbleString(bubble, subject, recentCommenters, networkBranding)
        }
    }

    /**
     * Gives the pin bubble with the thumbtack icon only when the item is pinned, toggles are given
     * and multiplePins is off. With null toggles a pinned item falls back to the normal bubble.
     */
    private fun <T> T.bubble(
        networkBranding: String?,
        item: MessageModel,
        features: FeatureToggleModel?
    ): Bubble? where T : HasBubbleModel, T : HasAuthorModel, T : CommentableModel, T : HasPinModel {
        // A pin bubble is only shown when multiple pins are not enabled
        return if (this.pinned && features != null && !features.multiplePins) {
            Bubble(
                text = stringProvider.getPinString(
                    networkBranding,
                    this.pinner?.eid,
                    this.pinner?.name?.fullName,
                    item.type
                ),
                icon = R.drawable.ic_thumbtack_solid
            )
        } else {
            // The normal bubble uses the author's name without a pronoun and carries no icon.
            bubble
                ?.let {
                    Bubble(
                        text = stringProvider.getBubbleString(
                            it,
                            authorName?.fullName.orEmpty(),
                            recentCommenters,
                            networkBranding
                        )
                    )
                }
        }
    }

    /**
     * Month names use the device locale's short form. Single-day events show one date with a time.
     * Multi-day events show start and end dates through SimpleDateView.formatMultiDate.
     */
    private fun HasEventModel.eventDate(): EventDate {
        val startMonth = startDate.month
            .getDisplayName(TextStyle.SHORT, Locale.getDefault())
        val startDay = startDate.dayOfMonth.toString()
        return if (isSingleDay(startDate, endDate, isAllDay)) {
            EventDate.Simple(
                month = startMonth,
                day = startDay,
                time = generateTimeString(startDate, endDate, isAllDay)
            )
        } else {
            // This local endDate shadows the property. For an all-day event starting on the 3rd
            // with an end date on the 6th, the tile shows the 5th as the end.
            val endDate = if (isAllDay) endDate.minusDays(1) else endDate
            val endMonth = endDate.month
                .getDisplayName(TextStyle.SHORT, Locale.getDefault())
            val endDay = endDate.dayOfMonth.toString()
            EventDate.Multi(
                start = SimpleDateView.formatMultiDate(context, startMonth, startDay),
                end = SimpleDateView.formatMultiDate(context, endMonth, endDay),
                time = generateTimeString(this.startDate, endDate, isAllDay)
            )
        }
    }

    /**
     * All-day events use the all-day string. Otherwise both ends are formatted with the pattern
     * h:mm a in the system zone and the default locale, for example 2:05 PM, and then combined
     * into a range string.
     */
    private fun generateTimeString(start: ZonedDateTime, end: ZonedDateTime, isAllDay: Boolean): String {
        return if (isAllDay) {
            stringProvider.eventAllDayString
        } else {
            val timeFormatter = DateTimeFormatter.ofPattern("h:mm a").withZone(ZoneId.systemDefault())
            val startTime = timeFormatter.format(start)
            val endTime = timeFormatter.format(end)
            stringProvider.getTimeRangeString(startTime, endTime)
        }
    }

    /**
     * Cancellation wins over the date check, so a cancelled past event shows as cancelled. Only
     * events that are neither cancelled nor ended carry the user's response.
     */
    private fun HasEventModel.eventStatus(): EventTileUiModel.Status {
        return when {
            isCancelled -> EventTileUiModel.Status.Cancelled
            endDate.isBefore(ZonedDateTime.now()) -> EventTileUiModel.Status.Past
            else -> EventTileUiModel.Status.Active(response)
        }
    }

    /**
     * A missing location name becomes an empty string. The tile's edited flag rides along with the
     * location.
     */
    private fun <T> T.eventLocation(): EventLocation
        where T : HasEventModel, T : EditableModel = EventLocation(location.name ?: "", isEdited)

    /**
     * The receiver supplies the reminders and the argument supplies the response; the event mapper
     * passes the same model for both. A null reminders list counts as no reminders.
     */
    private fun HasRemindersModel.isReminderActive(event: HasEventModel): Boolean {
        val isAttending = event.response == HasEventModel.EventResponse.ATTEND || event.response == HasEventModel
            .EventResponse.MAYBE
        val hasReminders = reminders?.isNotEmpty() ?: false
        return isAttending && hasReminders
    }

    /**
     * Reminders can be set only when the user has answered attend or maybe. Any other or missing
     * response gives false.
     */
    private fun HasEventModel.canSetReminder(): Boolean = response == HasEventModel.EventResponse.ATTEND ||
        response == HasEventModel.EventResponse.MAYBE
}
