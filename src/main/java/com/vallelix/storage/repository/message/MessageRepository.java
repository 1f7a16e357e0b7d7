/*
 * Declares the message repository contract: asynchronous operations on messages, comments, files
 * and events that report back through small single-purpose listener interfaces, plus one
 * synchronous cache lookup. Most operations take a network id and a message id, and failures reach
 * an ErrorListener. MessageRsvpStatusParams bundles the arguments of an RSVP change. ResultOrigin
 * tells a detail listener where a result came from. MessageEmbedFlag selects how much of a message
 * is requested and, in MessageRepositoryImpl, which local store is read.
 */
package com.vallelix.storage.repository.message;

import androidx.annotation.NonNull;

import com.vallelix.module.data.model.api.request.EditedMessageRequest;
import com.vallelix.module.data.model.api.request.NewMessageRequest;
import com.vallelix.module.data.model.api.response.ApiResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.domain.NewsModel;
import com.vallelix.storage.repository.CacheOptions;

import java.util.List;
import java.util.Set;

public interface MessageRepository {
    interface MessageCollectionListener {
        void onSuccess(List<MessageResponse> result);
    }

    interface NewsMessageCollectionListener {
        void onSuccess(List<NewsModel> result);

        void onSuccessFromCache(List<NewsModel> result);
    }

    interface MessageDeletedListener {
        void onSuccess();
    }

    interface MessageCreationListener {
        /**
         * In MessageRepositoryImpl, parentMessage is non-null only when the new message is a
         * comment whose parent is cached; it then carries that parent with its comment count
         * raised by one.
         */
        void onSuccess(ApiResponse result, MessageResponse parentMessage);
    }

    interface MessageUpdateListener {
        void onSuccess();
    }

    interface EventCancelListener {
        void onSuccess();
    }

    interface EventReinstateListener {
        void onSuccess();
    }

    /**
     * Can fire twice for one request: with CACHE_AND_UPDATE, MessageRepositoryImpl first reports a
     * cached copy as FROM_CACHE_PRELIMINARY and later the server copy as FROM_SERVICE.
     */
    interface MessageCacheListener {
        void onSuccess(MessageResponse result, ResultOrigin origin);
    }

    interface ErrorListener {
        void onFailure(Throwable error);
    }

    /**
     * The fields are package-private and MessageRepositoryImpl reads them directly when it sends
     * an RSVP update; equals and hashCode let two requests with the same values compare as equal.
     */
    class MessageRsvpStatusParams {

        final String networkId;
        final String messageEid;
        final MessageResponse.RsvpStatus status;

        public MessageRsvpStatusParams(
            String networkId,
            String messageEid,
            MessageResponse.RsvpStatus status
        ) {
            this.networkId = networkId;
            this.messageEid = messageEid;
            this.status = status;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MessageRsvpStatusParams that = (MessageRsvpStatusParams) o;

            // networkId and messageEid must be non-null here; status is compared by identity,
            // which works for enum constants because each constant is a single instance.
            if (!networkId.equals(that.networkId)) return false;
            if (!messageEid.equals(that.messageEid)) return false;
            return status == that.status;
        }

        @Override
        public int hashCode() {
            // networkId, messageEid and status must all be non-null, since each is dereferenced;
            // the multiplier 31 folds the three hashes in order, so field order affects the
            // result.
            int result = networkId.hashCode();
            result = 31 * result + messageEid.hashCode();
            result = 31 * result + status.hashCode();
            return result;
        }
    }

    /**
     * What result was provided to onSuccess()
     */
    enum ResultOrigin {
        // A preliminary result from cache, followed by a result from service
        FROM_CACHE_PRELIMINARY,

        // A final result from cache
        FROM_CACHE_FINAL,

        // A result from service
        FROM_SERVICE
    }

    /**
     * Embed flags for getting messages.
     */
    enum MessageEmbedFlag {
        FULL_MESSAGE,                       // Complete details of the message
        @SuppressWarnings("unused")
        CONCISE_MESSAGE_CONCISE_PARENT,     // Concise details of the message and its parent
        FULL_MESSAGE_FULL_PARENT,           // Full details of the message including the full details of its parent
        EVENT,                              // Details for an event
        NEWS                                // Details for a news post
    }

    /**
     * Shorthand for the overload below with no container ids, so a fetched message is cached
     * without any container links.
     */
    void getMessageDetails(
        String networkEid,
        String messageEid,
        int audienceSize,
        MessageEmbedFlag embedFlag,
        CacheOptions cacheOptions,
        MessageCacheListener listener,
        MessageRepository.ErrorListener errorListener
    );

    /**
     * cacheOptions decides whether the local copy, the server, or both are consulted; when
     * containerEids is non-empty, it is stored together with the message when the message is
     * cached.
     */
    void getMessageDetails(
        final String networkEid,
        final String messageEid,
        @NonNull final Set<String> containerEids,
        final int audienceSize,
        final MessageEmbedFlag embedFlag,
        final CacheOptions cacheOptions,
        final MessageCacheListener listener,
        final ErrorListener errorListener
    );

    void createMessage(
        String networkEid,
        NewMessageRequest newMessage,
        MessageCreationListener listener,
        ErrorListener errorListener
    );

    void updateMessage(
        String networkEid,
        String messageEid,
        EditedMessageRequest editedMessage,
        MessageRepository.MessageUpdateListener listener,
        MessageRepository.ErrorListener errorListener
    );

    void updateMessageCommentable(
        final String networkEid,
        final String messageEid,
        final boolean isCommentable,
        MessageRepository.MessageUpdateListener listener,
        MessageRepository.ErrorListener errorListener
    );

    void updateMessageLocked(
        final String networkEid,
        final String messageEid,
        final boolean isLocked,
        MessageRepository.MessageUpdateListener listener,
        MessageRepository.ErrorListener errorListener
    );

    void getFiles(
        String networkEid,
        String parentFolderEid,
        int offset,
        int limit,
        MessageCollectionListener listener,
        ErrorListener errorListener
    );

    void getRecentFiles(
        String networkEid,
        int limit,
        MessageCollectionListener listener,
        ErrorListener errorListener
    );

    /**
     * A synchronous local read with no network call; it returns null when nothing is cached, and
     * EVENT reads the event store instead of the message store.
     */
    MessageResponse loadMessageDetails(String messageEid, MessageEmbedFlag embedFlag);

    /**
     * Takes no success listener, so success is visible only through the updated cached message.
     */
    void updateMessageLikeStatus(
        String networkEid,
        String messageEid,
        boolean hasLiked,
        ErrorListener errorListener
    );

    void updateMessageSubscription(
        String networkEid,
        String messageEid,
        boolean isSubscribed,
        MessageRepository.MessageUpdateListener listener,
        ErrorListener errorListener
    );

    /**
     * Both methods send a read notice; in MessageRepositoryImpl only updateMessageMarkedRead also
     * changes the local read flag, and it reports nothing back.
     */
    void updateMessageRead(String networkEid, String messageEid, ErrorListener errorListener);

    void updateMessageMarkedRead(String networkEid, String messageEid);

    void getMessageComments(
        String networkEid,
        String parentMessageEid,
        int offset,
        int limit,
        MessageCollectionListener listener,
        ErrorListener errorListener
    );

    /**
     * The Runnable runs only after the new status has been written locally.
     */
    void updateRsvpStatus(
        MessageRsvpStatusParams params,
        Runnable listener,
        ErrorListener errorListener
    );

    void cancelEvent(
        String networkEid,
        String messageEid,
        EventCancelListener listener,
        ErrorListener errorListener
    );

    void reinstateEvent(
        String networkEid,
        String messageEid,
        EventReinstateListener listener,
        ErrorListener errorListener
    );

    void deleteMessage(
        String networkEid,
        String messageEid,
        MessageDeletedListener listener,
        ErrorListener errorListener
    );
}
