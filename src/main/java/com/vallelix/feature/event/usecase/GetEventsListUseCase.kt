package com.vallelix.feature.event.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.event.EventsRepository
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * Loads the events list page by page: each page is fetched from the service and stored, and the
 * listener then gets every stored event that matches the sorting and presence options.
 */
class GetEventsListUseCase @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val dbHandler: IDBHandler,
) {
    enum class SortingOption { UPCOMING, PAST }

    enum class PresenceOption { ALL, ATTENDING, MAYBE, NO_RESPONSE, DECLINED, CREATED_BY_ME }

    interface Listener {
        fun onSuccess(events: List<EventModel>, isComplete: Boolean)

        fun onFailure(t: Throwable)
    }

    /**
     * lastEvent is null for the first page; a first page that is not forced shows the stored
     * events at once, before the service answers. The list is complete when a page comes back
     * shorter than count.
     */
    fun fetchEvents(
        forced: Boolean,
        networkEid: String,
        sortingOption: SortingOption,
        presenceOption: PresenceOption,
        lastEvent: EventModel?,
        count: Int,
        listener: Listener,
    ) {
        // Only a non-forced first page shows stored events before the service answers, and only
        // when some exist, so an empty store sends nothing early. This early result always reports
        // the list as incomplete.
        if (!forced && lastEvent == null) {
            storedEvents(sortingOption, presenceOption).takeIf { it.isNotEmpty() }?.let { listener.onSuccess(it, false) }
        }
        val now = ZonedDateTime.now()
        // Each page re-reads the whole stored list for the listener, not just the page. Completion
        // depends only on page size: with count 20, a page of 20 may have more after it, while a
        // page of 7 ends the list.
        val onPage = EventsRepository.EventsListener { page ->
            listener.onSuccess(storedEvents(sortingOption, presenceOption), page.size < count)
        }
        val onError = EventsRepository.ErrorListener { listener.onFailure(it) }
        // One instant supplies both the from bound and the zone id, so the two always agree.
        val from = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val timezone = now.zone.id
        when (sortingOption) {
            SortingOption.UPCOMING ->
                eventsRepository.getFutureEvents(networkEid, lastEvent?.eid, from, timezone, count, onPage, onError)
            SortingOption.PAST ->
                eventsRepository.getPastEvents(networkEid, lastEvent?.eid, from, timezone, count, onPage, onError)
        }
    }

    private fun storedEvents(sortingOption: SortingOption, presenceOption: PresenceOption): List<EventModel> {
        // authorEid is set only for CREATED_BY_ME, and it stays null there too when there is no
        // active profile user.
        val authorEid = if (presenceOption == PresenceOption.CREATED_BY_ME) dbHandler.activeProfileUser?.eid else null
        // ALL and CREATED_BY_ME leave rsvpStatus null.
        val rsvpStatus = when (presenceOption) {
            PresenceOption.ATTENDING -> MessageResponse.RsvpStatus.YES
            PresenceOption.MAYBE -> MessageResponse.RsvpStatus.MAYBE
            PresenceOption.DECLINED -> MessageResponse.RsvpStatus.NO
            PresenceOption.NO_RESPONSE -> MessageResponse.RsvpStatus.UNSPECIFIED
            else -> null
        }
        val events = when (sortingOption) {
            SortingOption.UPCOMING -> dbHandler.getFutureEvents(authorEid, rsvpStatus)
            SortingOption.PAST -> dbHandler.getPastEvents(authorEid, rsvpStatus)
        }
        return events.map { EventModel.fromLegacyMessage(it) }
    }
}
