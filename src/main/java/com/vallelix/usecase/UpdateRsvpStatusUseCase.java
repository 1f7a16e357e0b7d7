/*
 * Changes the current user's RSVP on an event optimistically. The event message is loaded from
 * MessageRepository, updated in place and returned to the Listener before the server call is made.
 * updateAttendingList adjusts the per-status responder counts and the event's own RSVP, and
 * getUpdatedAudienceWithRsvpStatus moves the user within the audience. On a repository failure the
 * message is loaded again and passed to onFailure with the error; a successful call triggers no
 * further callback.
 */
package com.vallelix.usecase;

import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.storage.repository.message.MessageRepository;
import com.vallelix.storage.repository.user.UserRepository;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class UpdateRsvpStatusUseCase {

    private final MessageRepository messageRepository;
    private final UserRepository userRepository;

    public UpdateRsvpStatusUseCase(
            MessageRepository messageRepository,
            UserRepository userRepository
    ) {
        this.messageRepository = messageRepository;
        this.userRepository = userRepository;
    }

    public void updateRsvpStatus(String networkEid, String eventEid, MessageResponse.RsvpStatus status, final Listener listener) {
        updateRsvpStatus(networkEid, getMessage(eventEid), userRepository.getCurrentUser(), status, listener);
    }

    private void updateRsvpStatus(String networkEid, final MessageResponse event, UserResponse currentUser, MessageResponse.RsvpStatus status, final Listener listener) {
        // onSuccess fires before the request is sent, so the caller sees the new status at once. A
        // later onFailure carries the reloaded message for the caller to show instead.
        listener.onSuccess(updateAttendingList(event, status, currentUser));

        MessageRepository.MessageRsvpStatusParams params = new MessageRepository.MessageRsvpStatusParams(
                networkEid,
                event.getEid(),
                status
        );
        messageRepository.updateRsvpStatus(params,
                () -> {
                }, e -> listener.onFailure(e, getMessage(event.getEid())));
    }

    private MessageResponse getMessage(String eventEid) {
        return messageRepository.loadMessageDetails(eventEid, MessageRepository.MessageEmbedFlag.EVENT);
    }

    private MessageResponse updateAttendingList(MessageResponse event, MessageResponse.RsvpStatus newStatus, UserResponse currentUser) {
        // The old status is read here, before setRsvp below overwrites it, because the counts use
        // it to undo the previous answer. If the old and new statuses are the same, the +1 and -1
        // cancel out: a count of 4 becomes 5, then 4 again.
        MessageResponse.RsvpStatus rsvp = event.getEndUserMetadata().getRsvp();
        Map<MessageResponse.RsvpStatus, Integer> responderCounts = event.getEvent().getResponderCounts();

        List<UserResponse> audience = event.getEmbedded().getAudience();

        responderCounts.put(newStatus, responderCounts.get(newStatus) + 1);
        responderCounts.put(rsvp, responderCounts.get(rsvp) - 1);

        List<UserResponse> updatedAudienceWithRsvpStatus = getUpdatedAudienceWithRsvpStatus(audience, newStatus, currentUser);
        event.getEmbedded().setAudience(updatedAudienceWithRsvpStatus);
        event.getEndUserMetadata().setRsvp(newStatus);

        return event;
    }

    /**
     * Moves the current user within the audience list according to the new rsvpStatus.
     * The user is inserted before the first person whose rsvpStatus sorts at or after the new one,
     * and the user's previous entry is removed.
     * See value order here: {@link MessageResponse.RsvpStatus}
     */
    private List<UserResponse> getUpdatedAudienceWithRsvpStatus(List<UserResponse> audience, MessageResponse.RsvpStatus newStatus, UserResponse currentUser) {
        // An empty audience comes back empty: the loop never runs and the sizes still match, so
        // the user is not added.
        int listOriginalSize = audience.size();
        ListIterator<UserResponse> listIt = audience.listIterator();
        UserResponse currentUserWithMetaStatus = currentUser.withMeta(new UserResponse.Meta(newStatus, null));
        boolean added = false;

        // Example with sort values A=1 and C=3, the user U absent, and a new value of 2: U is
        // inserted before C, giving A, U, C, and the size check below then drops the last entry,
        // leaving A, U. If U was already in the list, its old entry is removed as the cursor
        // passes it, so the size stays the same.
        while (listIt.hasNext()) {
            // Peeks with get(nextIndex()) so the insert can happen before this element is
            // consumed. listIt.add places the new entry before the cursor, and the next() below
            // still returns this same element.
            UserResponse userResponse = audience.get(listIt.nextIndex());
            MessageResponse.RsvpStatus rsvpStatus = userResponse.getMeta().getRsvp();
            boolean statusIsBefore = newStatus.getSortValue() <= rsvpStatus.getSortValue();

            if (!added && statusIsBefore) {
                listIt.add(currentUserWithMetaStatus);
                added = true;
            }

            // to move the cursor to the next item
            listIt.next();

            //remove user review from list
            if (userResponse.getEid().equals(currentUser.getEid())) {
                listIt.remove();
            }
        }
        // If the user was inserted but had no old entry, the list grew, so the last element is
        // dropped. If the old entry was removed but no element sorted at or after the new status,
        // the user is appended at the end.
        if (audience.size() != listOriginalSize) {
            if (added) {
                // keep the list at its original size
                audience.remove(audience.size() - 1);
            } else {
                audience.add(currentUserWithMetaStatus);
            }
        }
        return audience;
    }

    public interface Listener {
        void onSuccess(MessageResponse event);

        void onFailure(Throwable throwable, MessageResponse event);
    }
}
