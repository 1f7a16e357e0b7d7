/*
 * Implements MessageRepository on top of a Retrofit web service and a local database handler. Each
 * remote operation enqueues one call. In its callback, a non-2xx status or a transport failure
 * goes to the ErrorListener. On success, some operations first patch or remove the cached message
 * through dbHandler and only then notify the success listener, so listeners see the updated cache.
 * Message details can come from the cache, the server or both; MessageDetailEmbedProvider chooses
 * the embed parameters and whether a fetched result may be stored.
 */
package com.vallelix.storage.repository.message;

import static com.vallelix.storage.repository.CacheOptions.CACHE_AND_UPDATE;
import static com.vallelix.storage.repository.CacheOptions.CACHE_ONLY;
import static com.vallelix.storage.repository.CacheOptions.UPDATE_ONLY;
import static com.vallelix.storage.repository.message.MessageRepository.MessageEmbedFlag.EVENT;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.request.EditedMessageRequest;
import com.vallelix.module.data.model.api.request.NewMessageRequest;
import com.vallelix.module.data.model.api.response.ApiResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse;
import com.vallelix.module.data.model.error.LocalError;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.CacheOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageRepositoryImpl implements MessageRepository {
    private static final String TAG = "MessageRepositoryImpl";

    private final VallelixService service;
    private final IDBHandler dbHandler;
    /**
     * Fills the query map for detail requests and decides whether a fetched message may be cached.
     */
    private final MessageDetailEmbedProvider messageDetailEmbedProvider;

    public MessageRepositoryImpl(
        VallelixService service,
        IDBHandler dbHandler,
        MessageDetailEmbedProvider messageDetailEmbedProvider
    ) {
        this.service = service;
        this.dbHandler = dbHandler;
        this.messageDetailEmbedProvider = messageDetailEmbedProvider;
    }

    @Override
    public void getMessageDetails(
        final String networkEid,
        final String messageEid,
        final int audienceSize,
        final MessageEmbedFlag embedFlag,
        final CacheOptions cacheOptions,
        final MessageCacheListener listener,
        final ErrorListener errorListener
    ) {
        // An empty container set makes fetchMessageDetails use the plain addMessage form when it
        // caches.
        getMessageDetails(networkEid, messageEid, Collections.emptySet(), audienceSize, embedFlag, cacheOptions, listener, errorListener);
    }

    @Override
    public void getMessageDetails(
        final String networkEid,
        final String messageEid,
        @NonNull final Set<String> containerEids,
        final int audienceSize,
        final MessageEmbedFlag embedFlag,
        final CacheOptions cacheOptions,
        final MessageCacheListener listener,
        final ErrorListener errorListener
    ) {
        // The cache read runs synchronously on the calling thread before any network call. With
        // CACHE_AND_UPDATE a hit is reported as FROM_CACHE_PRELIMINARY and a miss stays silent,
        // since the server result follows. With CACHE_ONLY a hit is FROM_CACHE_FINAL and a miss
        // becomes a NOT_FOUND LocalError.
        if (cacheOptions == CACHE_ONLY || cacheOptions == CACHE_AND_UPDATE) {
            MessageResponse result = loadMessageDetails(messageEid, embedFlag);
            if (result != null) {
                ResultOrigin origin =
                    cacheOptions == CACHE_ONLY ? ResultOrigin.FROM_CACHE_FINAL : ResultOrigin.FROM_CACHE_PRELIMINARY;
                listener.onSuccess(result, origin);
            } else if (cacheOptions == CACHE_ONLY) {
                errorListener.onFailure(new LocalError(LocalError.Code.NOT_FOUND));
            }
        }

        // UPDATE_ONLY and CACHE_AND_UPDATE both fetch, so CACHE_AND_UPDATE with a cache hit calls
        // the listener twice, cached copy first; a value matching neither branch calls no listener
        // at all.
        if (cacheOptions == UPDATE_ONLY || cacheOptions == CACHE_AND_UPDATE) {
            fetchMessageDetails(
                networkEid, messageEid, containerEids, audienceSize, embedFlag, listener, errorListener
            );
        }
    }

    @Override
    public void createMessage(
        String networkEid,
        final NewMessageRequest newMessage,
        final MessageCreationListener listener,
        final ErrorListener errorListener
    ) {
        // Only a successful response triggers the parent lookup; the returned parent is an
        // in-memory copy with its count raised, and it is not written back to dbHandler here.
        service.createMessage(networkEid, newMessage).enqueue(
            new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    MessageResponse parentMessage = null;
                    if (isComment(newMessage)) {
                        parentMessage = getUpdatedParentForNewComment(newMessage);
                    }
                    // The body is passed as returned and may be null, for example on an empty
                    // response.
                    listener.onSuccess(response.body(), parentMessage);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void updateMessage(
        final String networkEid,
        final String messageEid,
        final EditedMessageRequest editedMessage,
        final MessageUpdateListener listener,
        final ErrorListener errorListener
    ) {
        // Editing a message leaves the local cache unchanged; only the listener is notified.
        service.updateMessage(networkEid, messageEid, editedMessage).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void updateMessageCommentable(
        final String networkEid,
        final String messageEid,
        final boolean isCommentable,
        final MessageUpdateListener listener,
        final ErrorListener errorListener
    ) {
        // Sends the new commentable flag; the cache changes only in the success branch below.
        service.setMessageCommentable(networkEid, messageEid, isCommentable).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    // The cached copy is patched only after the server accepts the change. If the
                    // message is not cached, nothing is stored, but the listener is still
                    // notified.
                    MessageResponse messageResponse = dbHandler.getMessage(messageEid);
                    if (messageResponse != null) {
                        messageResponse.setCommentable(isCommentable);
                        dbHandler.addMessage(messageResponse);
                    }
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void updateMessageLocked(
        final String networkEid,
        final String messageEid,
        final boolean isLocked,
        final MessageUpdateListener listener,
        final ErrorListener errorListener
    ) {
        service.lockMessage(networkEid, messageEid, isLocked).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    // The same read-modify-write as updateMessageCommentable, applied to the
                    // locked flag.
                    MessageResponse messageResponse = dbHandler.getMessage(messageEid);
                    if (messageResponse != null) {
                        messageResponse.setLocked(isLocked);
                        dbHandler.addMessage(messageResponse);
                    }
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void getFiles(
        String networkEid,
        String parentFolderEid,
        int offset,
        int limit,
        final MessageCollectionListener listener,
        final ErrorListener errorListener
    ) {
        // Fetches one page of files under a folder, selected by offset and limit; the results are
        // passed on without caching.
        service.getFiles(networkEid, parentFolderEid, offset, limit).enqueue(
            new Callback<MessagesCollectionResponse>() {
                @Override
                public void onResponse(
                    Call<MessagesCollectionResponse> call,
                    Response<MessagesCollectionResponse> response
                ) {
                    // Non-success responses go to errorListener; otherwise the body is
                    // dereferenced directly.
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    listener.onSuccess(response.body().getMessages());
                }

                @Override
                public void onFailure(
                    Call<MessagesCollectionResponse> call,
                    Throwable error
                ) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void getRecentFiles(
        String networkEid,
        int limit,
        final MessageCollectionListener listener,
        final ErrorListener errorListener
    ) {
        // Like getFiles but without a folder or an offset; the results are not cached.
        service.getRecentFiles(networkEid, limit).enqueue(
            new Callback<MessagesCollectionResponse>() {
                @Override
                public void onResponse(Call<MessagesCollectionResponse> call, Response<MessagesCollectionResponse> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    listener.onSuccess(response.body().getMessages());
                }

                @Override
                public void onFailure(Call<MessagesCollectionResponse> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Nullable
    @Override
    public MessageResponse loadMessageDetails(String messageEid, MessageEmbedFlag embedFlag) {
        // Event details live in a separate store, so the EVENT flag reads getEvent and every other
        // flag reads the message store; both return null on a cache miss.
        if (embedFlag == EVENT) {
            return dbHandler.getEvent(messageEid);
        }
        return dbHandler.getMessage(messageEid);
    }

    @Override
    public void updateMessageLikeStatus(
        final String networkEid,
        final String messageEid,
        final boolean hasLiked,
        final ErrorListener errorListener
    ) {
        // One callback serves both the like and the unlike request, so the success handling below
        // depends only on hasLiked.
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    errorListener.onFailure(httpError(response));
                    return;
                }
                MessageResponse messageResponse = dbHandler.getMessage(messageEid);
                // Nothing is written unless both the message and its end-user metadata are cached;
                // with no success listener, a successful response gives no signal beyond this
                // write.
                if (messageResponse != null && messageResponse.getEndUserMetadata() != null) {
                    // The count moves only when the liked state actually changes. Example: cached
                    // hasReacted false with 4 reactions and hasLiked true gives 5; if hasReacted
                    // were already true, the count stays 4, so a repeated like is not counted
                    // twice.
                    if (hasLiked != messageResponse.getEndUserMetadata().getHasReacted()) {
                        messageResponse.setNumReactions(
                            hasLiked
                                ? messageResponse.getNumReactions() + 1
                                : messageResponse.getNumReactions() - 1
                        );
                    }
                    messageResponse.getEndUserMetadata().setHasReacted(hasLiked);
                    dbHandler.addMessage(messageResponse);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                errorListener.onFailure(error);
            }
        };

        // The boolean chooses between two separate endpoints; it is not sent as a value.
        if (hasLiked) {
            service.likeMessage(networkEid, messageEid).enqueue(callback);
        } else {
            service.unlikeMessage(networkEid, messageEid).enqueue(callback);
        }
    }

    @Override
    public void updateMessageSubscription(
        final String networkEid,
        final String messageEid,
        final boolean isSubscribed,
        final MessageUpdateListener listener,
        final ErrorListener errorListener
    ) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    errorListener.onFailure(httpError(response));
                    return;
                }
                MessageResponse messageResponse = dbHandler.getMessage(messageEid);
                // The subscribed flag is patched only when metadata exists, but the listener is
                // called either way.
                if (messageResponse != null && messageResponse.getEndUserMetadata() != null) {
                    messageResponse.getEndUserMetadata().setSubscribed(isSubscribed);
                    dbHandler.addMessage(messageResponse);
                }
                listener.onSuccess();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                errorListener.onFailure(error);
            }
        };

        if (isSubscribed) {
            service.subscribeToMessage(networkEid, messageEid).enqueue(callback);
        } else {
            service.unsubscribeFromMessage(networkEid, messageEid).enqueue(callback);
        }
    }

    @Override
    public void updateMessageRead(String networkEid, String messageId, final ErrorListener errorListener) {
        // Only transport failures are reported; any HTTP response, with a success or an error
        // status, is ignored, and the cache is not touched.
        service.readMessage(networkEid, messageId).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void updateMessageMarkedRead(String networkEid, final String messageId) {
        service.markMessageRead(networkEid, messageId).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Any HTTP response, including an error status, marks the cached message read;
                    // transport failures are dropped without a report.
                    dbHandler.updateMessageRead(messageId, true);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                }
            }
        );
    }

    @Override
    public void getMessageComments(
        String networkEid,
        final String parentMessageEid,
        int offset,
        int limit,
        final MessageCollectionListener listener,
        final ErrorListener errorListener
    ) {
        // Comments come from the general message listing, filtered by the parent id in the query
        // map.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent", parentMessageEid);

        service.getMessages(networkEid, offset, limit, params).enqueue(
            new Callback<MessagesCollectionResponse>() {
                @Override
                public void onResponse(Call<MessagesCollectionResponse> call, Response<MessagesCollectionResponse> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    // Comments are passed on without caching.
                    List<MessageResponse> messages = response.body().getMessages();
                    listener.onSuccess(messages);
                }

                @Override
                public void onFailure(Call<MessagesCollectionResponse> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void updateRsvpStatus(
        final MessageRsvpStatusParams params,
        final Runnable listener,
        final ErrorListener errorListener
    ) {
        // The enum is sent in its lower-cased string form; Locale.US keeps the lowering
        // independent of the device locale, for instance avoiding the Turkish dotless i.
        service.updateMessageRsvp(params.networkId, params.messageEid, params.status.toString().toLowerCase(Locale.US))
            .enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            errorListener.onFailure(httpError(response));
                            return;
                        }
                        // The local RSVP status is stored before the Runnable runs, so the
                        // listener reads the new value.
                        saveMessageRsvpStatus(params.messageEid, params.status);
                        listener.run();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable error) {
                        errorListener.onFailure(error);
                    }
                }
            );
    }

    @Override
    public void cancelEvent(
        String networkEid,
        String messageEid,
        final EventCancelListener listener,
        final ErrorListener errorListener
    ) {
        // Cancelling and reinstating an event leave the cache unchanged; only the listener is
        // told.
        service.cancelMessage(networkEid, messageEid).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void reinstateEvent(
        String networkEid,
        String messageEid,
        final EventReinstateListener listener,
        final ErrorListener errorListener
    ) {
        service.reinstateMessage(networkEid, messageEid).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    @Override
    public void deleteMessage(
        String networkEid,
        final String messageEid,
        final MessageDeletedListener listener,
        final ErrorListener errorListener
    ) {
        service.deleteMessage(networkEid, messageEid).enqueue(
            new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        errorListener.onFailure(httpError(response));
                        return;
                    }
                    // Removes the cached message before notifying, so a listener that reloads no
                    // longer finds it.
                    dbHandler.removeMessage(messageEid);
                    listener.onSuccess();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable error) {
                    errorListener.onFailure(error);
                }
            }
        );
    }

    private void saveMessageRsvpStatus(String messageEid, MessageResponse.RsvpStatus status) {
        // Writes only the RSVP status of the cached row; the whole message is not re-added.
        dbHandler.updateRsvpStatus(messageEid, status);
    }

    /**
     * Carries only the status code: a 404 response becomes a Throwable with the message HTTP 404,
     * and the error body is not read.
     */
    private static Throwable httpError(Response<?> response) {
        return new Throwable("HTTP " + response.code());
    }

    private void fetchMessageDetails(
        String networkEid,
        final String messageEid,
        final Set<String> containerEids,
        int audienceSize,
        final MessageEmbedFlag embedFlag,
        final MessageCacheListener listener,
        final ErrorListener errorListener
    ) {
        HashMap<String, String> params = new HashMap<>();
        // setEmbed writes the embed entries into params and returns whether a message fetched with
        // these options may be stored locally.
        boolean isMessageCachable = messageDetailEmbedProvider.setEmbed(params, audienceSize, embedFlag);
        service.getMessage(networkEid, messageEid, params)
            .enqueue(
                new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                        // There is no isSuccessful check here. Retrofit leaves body null for error
                        // statuses, so those end up in this error branch too, as does an empty
                        // successful body.
                        MessageResponse messageResponse = response.body();
                        if (messageResponse == null) {
                            errorListener.onFailure(new Throwable("reponse body empty"));
                            return;
                        }
                        // The listener is called before the cache write, whether or not the result
                        // is cacheable.
                        listener.onSuccess(messageResponse, ResultOrigin.FROM_SERVICE);

                        // When setEmbed reports that the result is not cacheable, the listener has
                        // already been told but nothing is stored.
                        if (isMessageCachable) {

                            // For events not fetched with the EVENT flag, keep the cached audience,
                            // otherwise it will be lost when we add the message to the db
                            if (embedFlag != EVENT && "event".equals(messageResponse.getMessageType())) {
                                // Reads the previously cached copy of this event to recover its
                                // audience.
                                MessageResponse tempMessage = dbHandler.getMessage(messageEid);

                                if (tempMessage != null &&
                                    tempMessage.getEmbedded() != null
                                ) {
                                    // An event fetched without embedded data still gets an
                                    // Embedded holder, so the cached audience has somewhere to go.
                                    if (messageResponse.getEmbedded() == null) {
                                        messageResponse.setEmbedded(new MessageResponse.Embedded());
                                    }
                                    messageResponse.getEmbedded().setAudience(
                                        tempMessage.getEmbedded().getAudience()
                                    );
                                }
                            }
                            // A non-empty set links the message to those containers when it is
                            // stored; otherwise the single-argument form is used.
                            if (containerEids.size() > 0) {
                                dbHandler.addMessage(messageResponse, containerEids.toArray(new String[0]));
                            } else {
                                dbHandler.addMessage(messageResponse);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<MessageResponse> call, Throwable error) {
                        errorListener.onFailure(error);
                    }
                }
            );
    }

    /**
     * Requires a comment with a parent eid. If the parent is cached, its comment count rises by
     * one (3 becomes 4) and the user is marked subscribed on that copy. Returns null when the
     * parent is not cached or the request is not a comment.
     */
    private MessageResponse getUpdatedParentForNewComment(NewMessageRequest newComment) {
        if (newComment.getParent() != null && newComment.getParent().getEid() != null && isComment(newComment)) {
            String parentMessageEid = newComment.getParent().getEid();
            MessageResponse parentMessage = dbHandler.getMessage(parentMessageEid);
            if (parentMessage == null) {
                return null;
            }
            parentMessage.setNumComments(parentMessage.getNumComments() + 1);
            if (parentMessage.getEndUserMetadata() != null) {
                parentMessage.getEndUserMetadata().setSubscribed(true);
            }
            return parentMessage;
        } else {
            return null;
        }
    }

    private boolean isComment(NewMessageRequest newComment) {
        // Matches the message type exactly and case-sensitively; a null type counts as not a
        // comment.
        return newComment.getMessageType() != null && newComment.getMessageType().equals("comment");
    }
}
