package com.vallelix.storage.repository.event;

import com.vallelix.module.data.model.api.response.MessageResponse;

import java.util.List;

/**
 * Pages of future and past events, fetched from the service and kept in the local database.
 */
public interface EventsRepository {
    /**
     * Receives the page exactly as stored.
     */
    interface EventsListener {
        void onSuccess(List<MessageResponse> events);
    }

    interface ErrorListener {
        void onFailure(Throwable error);
    }

    /**
     * lastSeenEid is null for the first page; startFrom is an ISO date-time in the given timezone.
     */
    void getFutureEvents(String networkEid, String lastSeenEid, String startFrom, String timezone, int limit,
                         EventsListener listener, ErrorListener errorListener);

    /**
     * Pages backwards from startBeforeOrAt; lastSeenEid continues from the previous page.
     */
    void getPastEvents(String networkEid, String lastSeenEid, String startBeforeOrAt, String timezone, int limit,
                       EventsListener listener, ErrorListener errorListener);
}
