/*
 * Gathers everything one event tile displays into one immutable value, and exposes it through many
 * small capability interfaces so shared code can handle reactions, comments, authorship,
 * subscription and translation alike. Most values come straight from the constructor. Restriction
 * state and message type are fixed for every event. Reactions are taken from the interactions
 * passed in.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.util.FeatureToggle
import java.util.Date

@Suppress("LongParameterList")
data class EventTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    val bubbleText: CharSequence?,
    val title: String,
    val location: EventLocation,
    val eventDate: EventDate,
    val headerImageUrl: String?,
    val status: Status,
    override val body: Body,
    val interactions: TimelineInteractions,
    val recipientsBadge: RecipientsBadge?,
    val respondersCount: Map<HasEventModel.EventResponse, Int>,
    val isFutureEvent: Boolean,
    val audience: List<AudienceItem>,
    override val sortedDate: Date,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val authorEid: String?,
    override val authorName: String,
    override val authorState: AuthorState,
    override val pronoun: String?,
    override val isExternalAuthor: Boolean,
    val reminder: FeatureToggle<Reminder>,
    override val translation: Translation? = null
) : Reactable,
    Commentable,
    HasDate,
    HasOptions,
    Subscribable,
    Restrictable,
    HasAuthor,
    HasUserAuthor,
    HasBody,
    Translatable,
    HasAuthorPronoun {

    /**
     * Fixed to OPEN whatever the constructor receives, so an event tile never reports a restricted
     * state.
     */
    override val restrictionState = RestrictableModel.State.OPEN
    override val type = MessageModel.Type.EVENT

    /**
     * This is declared in the body, so it is left out of equals, hashCode and toString, but copy
     * recomputes it from the new interactions.
     */
    override val reactions = interactions.reactions

    sealed class Status {
        object Cancelled : Status()
        object Past : Status()
        /**
         * The response is nullable, so an active event can have no response recorded.
         */
        data class Active(val eventResponse: HasEventModel.EventResponse?) : Status()
    }
}
