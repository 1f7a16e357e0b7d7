/*
 * Fetches pages of upcoming or past events from the web service and saves each successful page
 * into the local database before handing it to the caller. Both getters go through one inner
 * callback that holds the caller's two listeners, while the service and database handler are
 * shared by every request. A non-2xx response, a missing body or a transport failure goes to the
 * error listener instead. In those cases nothing is stored and the events listener is not called.
 */
package com.vallelix.storage.repository.event;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse;
import com.vallelix.storage.IDBHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EventRepositoryImpl implements EventsRepository {
    private final VallelixService service;
    private final IDBHandler dbHandler;

    public EventRepositoryImpl(VallelixService service, IDBHandler dbHandler) {
        this.service = service;
        this.dbHandler = dbHandler;
    }

    @Override
    public void getFutureEvents(String networkEid, String lastSeenEid, String startFrom, String timezone, int limit,
                                EventsListener listener, ErrorListener errorListener) {
        // enqueue returns at once and the page arrives later through StoringCallback. Each request
        // gets its own callback instance, so two pages in flight keep their own listeners.
        service.getFutureEvents(networkEid, lastSeenEid, startFrom, timezone, limit)
            .enqueue(new StoringCallback(listener, errorListener));
    }

    @Override
    public void getPastEvents(String networkEid, String lastSeenEid, String startBeforeOrAt, String timezone, int limit,
                              EventsListener listener, ErrorListener errorListener) {
        service.getPastEvents(networkEid, lastSeenEid, startBeforeOrAt, timezone, limit)
            .enqueue(new StoringCallback(listener, errorListener));
    }

    /**
     * Stores each received page before handing it to the listener.
     */
    private class StoringCallback implements Callback<MessagesCollectionResponse> {
        private final EventsListener listener;
        private final ErrorListener errorListener;

        StoringCallback(EventsListener listener, ErrorListener errorListener) {
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onResponse(Call<MessagesCollectionResponse> call, Response<MessagesCollectionResponse> response) {
            MessagesCollectionResponse body = response.body();
            // A 2xx response without a body is handled like an HTTP error. HttpException wraps the
            // response, so the error listener can still read its status code.
            if (!response.isSuccessful() || body == null) {
                errorListener.onFailure(new HttpException(response));
                return;
            }
            List<MessageResponse> events = body.getMessages();
            // The page is stored before onSuccess runs, so a listener that reads the database
            // already finds these events.
            dbHandler.addMessages(events);
            listener.onSuccess(events);
        }

        @Override
        public void onFailure(Call<MessagesCollectionResponse> call, Throwable error) {
            errorListener.onFailure(error);
        }
    }
}
