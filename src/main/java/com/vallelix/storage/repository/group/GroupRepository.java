/*
 * Declares the group operations as asynchronous calls that return nothing: each of the six methods
 * takes a success listener and an ErrorListener and reports its outcome later through one of them.
 * The nested listener interfaces carry the success payload for each kind of call.
 */
package com.vallelix.storage.repository.group;

import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupResponse;
import com.vallelix.module.data.model.domain.GroupsCollectionType;

import java.util.List;

public interface GroupRepository {

    void getGroup(String networkEid, String groupEid, GroupListener listener, ErrorListener errorListener);

    /**
     * count and offset page through the collection, and groupsCollectionType selects which kind of
     * groups is fetched.
     */
    void getGroups(String networkEid, GroupsCollectionType groupsCollectionType, String parentEid, String scope, int count, int offset, GroupsListener listener, ErrorListener errorListener);

    void getGroupsForRecipients(String networkEid, GroupsCollectionType groupsCollectionType, String parentEid, int count, int offset, RecipientGroupsListener listener, ErrorListener errorListener);

    /**
     * Takes the whole group rather than its id, so the success listener can receive an updated
     * copy of it.
     */
    void joinGroup(String networkEid, GroupResponse group, GroupListener listener, ErrorListener errorListener);

    void leaveGroup(String networkEid, GroupResponse group, GroupListener listener, ErrorListener errorListener);

    void getGroupsAggregate(String networkEid, GroupsAggregateListener listener, ErrorListener errorListener);

    /**
     * Shared by every method here for both transport failures and unsuccessful replies.
     */
    interface ErrorListener {
        void onError(Throwable error);
    }

    interface GroupsListener {
        void onSuccess(List<GroupResponse> groups, GroupsCollectionResponse.Meta meta);
    }

    interface GroupListener {
        void onSuccess(GroupResponse group);
    }

    interface RecipientCollectionListener {
        void onSuccess(List<MessageResponse.Recipient> recipients);
    }

    interface RecipientGroupsListener {
        void onSuccess(List<RecipientGroupResponse> groups);
    }

    interface GroupsAggregateListener {
        void onSuccess(NetworkAggregateResponse aggregate);
    }
}
