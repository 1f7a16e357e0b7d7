/*
 * Loads and caches, per message type, the groups a user may address in the recipient picker, and
 * picks a default recipient from them. loadRecipientGroups fetches one collection from
 * GroupRepository, and its success listener sorts the groups into business units, departments,
 * local departments and basic groups inside a RecipientsHolder. loadLocalDepartments later
 * replaces the local-department list with the children of one group. The holders live in a static
 * map, so every helper instance sees the same cached lists until clearAll. The static helpers
 * filter lists by permission or admin role and rank them by type to choose a default recipient for
 * a compose screen.
 */
package com.vallelix.controller.recipient;

import android.content.Context;
import android.util.Log;

import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.ModelExtensions;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupResponse;
import com.vallelix.module.data.model.domain.GroupType;
import com.vallelix.module.data.model.domain.GroupsCollectionType;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.usecase.GetNetworkUseCase;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;

import nl.vallelix.ritualsconnect.R;

public class RecipientsHelper {
    public static final String TAG = RecipientsHelper.class.getName();

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnFailureListener {
        void onFailure(Throwable error);
    }

    /**
     * Cached lists for one message type. The getters hand out these lists directly, so callers see
     * later in-place clears and additions.
     */
    private static class RecipientsHolder {
        List<RecipientGroupResponse> myBusinessUnits = new ArrayList<>(0);
        List<RecipientGroupResponse> myDepartments = new ArrayList<>(0);
        List<RecipientGroupResponse> basicGroups = new ArrayList<>(0);
        List<RecipientGroupResponse> localDepartments = new ArrayList<>(0);
        final MessageModel.Type messageType;

        private RecipientsHolder(MessageModel.Type messageType) {
            this.messageType = messageType;
        }

        public void clearGroups() {
            myBusinessUnits.clear();
            myDepartments.clear();
            basicGroups.clear();
            localDepartments.clear();
        }

        /**
         * True if any of the four lists holds a group, so a load that returned nothing counts as
         * not loaded.
         */
        public boolean hasLoadedGroups() {
            return !myBusinessUnits.isEmpty() || !myDepartments.isEmpty() || !basicGroups.isEmpty() || !localDepartments.isEmpty();
        }
    }

    /**
     * Static, so the cache is shared by all helper instances and outlives any single one of them.
     */
    private static final ConcurrentHashMap<MessageModel.Type, RecipientsHolder> recipientsHolders = new ConcurrentHashMap<>();
    private final IDBHandler dbHandler;
    private final GroupRepository repository;
    /**
     * Set by each load call and read later by hasAppropriatePostToNetworkPermission, so that check
     * uses the network of the most recent load.
     */
    private String networkEid;

    public RecipientsHelper(GroupRepository repository, IDBHandler dbHandler) {
        this.repository = repository;
        this.dbHandler = dbHandler;
    }

    /**
     * Creates an empty holder on first access for a type, so the getters never return null lists.
     */
    private synchronized RecipientsHolder getRecipientsHolder(MessageModel.Type messageType) {
        RecipientsHolder recipientsHolder = recipientsHolders.get(messageType);

        if (recipientsHolder == null) {
            recipientsHolder = new RecipientsHolder(messageType);
            recipientsHolders.put(messageType, recipientsHolder);
        }

        return recipientsHolder;
    }

    /**
     * Drops every holder; the next access for any type creates a fresh empty one.
     */
    public void clearAll() {
        recipientsHolders.clear();
    }

    /**
     * Load the groups that are relevant to the given recipient picker
     *
     * @param networkEid           The EID of the current network
     * @param messageType          The message type that needs to be composed
     * @param onSuccessListener    The success listener
     * @param onFailureListener    The failure listener
     */
    public synchronized void loadRecipientGroups(
            String networkEid,
            MessageModel.Type messageType,
            final OnSuccessListener onSuccessListener,
            final OnFailureListener onFailureListener) {
        this.networkEid = networkEid;

        // When cached groups exist, the caller is told at once that it can render. The fetch below
        // still runs, so the success listener is called a second time when the new data arrives.
        if (getRecipientsHolder(messageType).hasLoadedGroups()) {
            onSuccessListener.onSuccess();
        }

        loadGroups(networkEid, messageType, onSuccessListener, onFailureListener);
    }

    public List<RecipientGroupResponse> getBasicGroups(MessageModel.Type messageType) {
        return getRecipientsHolder(messageType).basicGroups;
    }

    public List<RecipientGroupResponse> getMyDepartments(MessageModel.Type messageType) {
        return getRecipientsHolder(messageType).myDepartments;
    }

    public List<RecipientGroupResponse> getMyBusinessUnits(MessageModel.Type messageType) {
        return getRecipientsHolder(messageType).myBusinessUnits;
    }

    /**
     * loadLocalDepartments can replace this list as a whole, so a reference fetched earlier may
     * not see later results.
     */
    public List<RecipientGroupResponse> getLocalDepartments(MessageModel.Type messageType) {
        return getRecipientsHolder(messageType).localDepartments;
    }

    /**
     * Returns a new list in the order basic groups, departments, business units, then local
     * departments. The holder's own lists are not changed.
     */
    public List<RecipientGroupResponse> getAllGroups(MessageModel.Type messageType) {
        RecipientsHolder recipientsHolder = getRecipientsHolder(messageType);
        List<RecipientGroupResponse> allGroups = new ArrayList<>();

        allGroups.addAll(recipientsHolder.basicGroups);
        allGroups.addAll(recipientsHolder.myDepartments);
        allGroups.addAll(recipientsHolder.myBusinessUnits);
        allGroups.addAll(recipientsHolder.localDepartments);

        return allGroups;
    }

    /**
     * Linear search that returns the first group with an equal EID, or null if none matches. Every
     * group needs a non-null EID, because equals is called on it.
     */
    public static RecipientGroupResponse getGroup(List<RecipientGroupResponse> groups, String groupEid) {
        for (RecipientGroupResponse group : groups) {
            if (group.getEid().equals(groupEid)) {
                return group;
            }
        }

        return null;
    }

    private static ArrayList<RecipientGroupResponse> filterByPermission(List<RecipientGroupResponse> groups, String permission) {
        ArrayList<RecipientGroupResponse> result = new ArrayList<>();

        for (RecipientGroupResponse group : groups) {
            if (ModelExtensions.hasPermission(group, permission)) {
                result.add(group);
            }
        }

        return result;
    }

    /**
     * Keeps groups whose end-user role is "admin" and leaves out groups that have no metadata.
     */
    public static List<RecipientGroupResponse> filterByAdmin(List<RecipientGroupResponse> groups) {
        ArrayList<RecipientGroupResponse> result = new ArrayList<>();

        for (RecipientGroupResponse group : groups) {
            if (group.getEndUserMetadata() != null && group.getEndUserMetadata().getRole().equals("admin")) {
                result.add(group);
            }
        }

        return result;
    }

    /**
     * Returns null when the network is not found. Otherwise it returns a DefaultRecipient whose
     * group may still be null. The candidates are the groups the user may post to plus the groups
     * the user administers, and isSingleRecipient marks the case where exactly one choice exists.
     */
    public static DefaultRecipient getDefaultRecipientGroup(
            List<RecipientGroupResponse> allGroups,
            String networkEid,
            GetNetworkUseCase getNetworkUseCase,
            MessageModel.Type composeMessageType
    ) {
        Context context = VallelixApplication.getApplication();
        NetworkResponse network = getNetworkUseCase.getNetwork(networkEid);

        if (network == null) {
            return null;
        }

        String networkPermission = getNetworkPermission(composeMessageType);
        String groupPermission = getGroupPermission(composeMessageType);

        List<RecipientGroupResponse> myGroups = new ArrayList<>();

        // Events use no per-group permission. Either all groups qualify, when the network grants
        // "post_events_to_all_groups", or none do.
        if (composeMessageType == MessageModel.Type.EVENT) {
            if (network.hasPermission("post_events_to_all_groups")) {
                myGroups.addAll(allGroups);
            }
        } else {
            myGroups.addAll(filterByPermission(allGroups, groupPermission));
        }

        // Admin groups are taken from all groups without a permission check, so one group can be
        // in both lists.
        List<RecipientGroupResponse> adminGroups = new ArrayList<>(filterByAdmin(allGroups));
        boolean isSingleRecipient = false;

        RecipientGroupResponse defaultRecipient;
        // Network permission wins over any group. For example, NEWS with "post_news" on the
        // network and no qualifying groups gives the synthetic network recipient with
        // isSingleRecipient true.
        if (network.hasPermission(networkPermission)) {
            // When user has permission to post to network, populate the message picker for a network post by default (if there are *no* further options).
            defaultRecipient = new RecipientGroupResponse(network.getEid(), "network", context.getString(R.string.RECIPIENTPICKER_TYPE_everyone), null, null, "network", null, null);
            if (myGroups.size() == 0 && adminGroups.size() == 0) {
                isSingleRecipient = true;
            }
        } else if (myGroups.size() == 1 && adminGroups.size() == 0) {
            // One postable group and no admin groups makes that group the only choice. If each
            // list holds one group, even the same group, the else branch runs instead and
            // isSingleRecipient stays false.
            defaultRecipient = myGroups.get(0);
            isSingleRecipient = true;
        } else if (myGroups.size() == 0 && adminGroups.size() == 1) {
            defaultRecipient = adminGroups.get(0);
            isSingleRecipient = true;
        } else {
            // Try the user's myGroups first, then their adminGroups.
            // Otherwise there is no default recipient.
            defaultRecipient = findDefaultRecipientGroup(myGroups);

            if (defaultRecipient == null) {
                defaultRecipient = findDefaultRecipientGroup(adminGroups);
            }
        }
        return new DefaultRecipient(defaultRecipient, isSingleRecipient);
    }

    /**
     * EVENT has its own network permission here. getGroupPermission has no EVENT case because
     * events skip group filtering in getDefaultRecipientGroup.
     */
    private static String getNetworkPermission(MessageModel.Type composeMessageType) {
        String networkPermission;
        if (composeMessageType == MessageModel.Type.POLL) {
            networkPermission = "post_polls_to_network";
        } else if (composeMessageType == MessageModel.Type.NEWS) {
            networkPermission = "post_news";
        } else if (composeMessageType == MessageModel.Type.EVENT) {
            networkPermission = "post_events_to_network";
        } else {
            networkPermission = "post_to_network";
        }
        return networkPermission;
    }

    private static String getGroupPermission(MessageModel.Type composeMessageType) {
        String groupPermission;
        if (composeMessageType == MessageModel.Type.POLL) {
            groupPermission = "post_poll";
        } else if (composeMessageType == MessageModel.Type.NEWS) {
            groupPermission = "post_news";
        } else {
            groupPermission = "post_message";
        }
        return groupPermission;
    }

    /**
     * Returns the first group whose type equals the given type; a null type matches nothing.
     */
    public static RecipientGroupResponse findGroupByType(List<RecipientGroupResponse> groups, String type) {
        for (RecipientGroupResponse group : groups) {
            if (type != null && type.equals(group.getGroupType())) {
                return group;
            }
        }

        return null;
    }

    public static boolean isBasicGroup(RecipientGroupResponse group) {
        String type = group.getGroupType();
        return type != null && GroupType.isBasicGroup(type);
    }

    /**
     * Looks up the networkEid stored by the last load call and returns false when no network is
     * found for it.
     */
    public boolean hasAppropriatePostToNetworkPermission(MessageModel.Type messageType) {
        NetworkResponse network = dbHandler.getNetwork(networkEid);

        if (network == null) {
            return false;
        }

        String networkPermission;

        switch (messageType) {
            case POLL:
                networkPermission = "post_polls_to_network";
                break;
            case NEWS:
                networkPermission = "post_news";
                break;
            default:
                networkPermission = "post_to_network";
        }

        return network.hasPermission(networkPermission);
    }

    private void loadGroups(
            String networkEid, final MessageModel.Type messageType,
            final OnSuccessListener onSuccessListener, final OnFailureListener onFailureListener) {
        // Users with "edit_network" get the wider ADDRESSABLE collections for polls and updates;
        // other users get only their own groups.
        NetworkResponse network = dbHandler.getNetwork(networkEid);
        boolean hasAppropriatePermission = network != null && network.hasPermission("edit_network");

        GroupsCollectionType groupType;
        int pageSize;

        // For example, a TASK load requests ALL_ADDRESSABLE_FOR_TASKS with page size 500, and an
        // UNKNOWN load requests MY_GROUPS with page size 200.
        switch (messageType) {
            case POLL:
                pageSize = 500;
                groupType = hasAppropriatePermission ? GroupsCollectionType.ADDRESSABLE_FOR_POLLS : GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_POLLS;
                break;
            case TASK:
                pageSize = 500;
                groupType = GroupsCollectionType.ALL_ADDRESSABLE_FOR_TASKS;
                break;
            case NEWS:
                pageSize = 500;
                groupType = GroupsCollectionType.ALL_GROUPS_ADDRESSABLE_FOR_NEWS;
                break;
            case UNKNOWN:
                pageSize = 200;
                groupType = GroupsCollectionType.MY_GROUPS;
                break;
            default:
                pageSize = 200;
                groupType = hasAppropriatePermission ? GroupsCollectionType.ADDRESSABLE_FOR_UPDATES : GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_UPDATES;
                break;
        }

        // A single request with 0 after the page size. It passes null where loadLocalDepartments
        // passes a parent group EID.
        repository.getGroupsForRecipients(
                networkEid,
                groupType,
                null,
                pageSize,
                0,
                createRequestSuccessListener(onSuccessListener, messageType),
                createRequestErrorListener(onFailureListener)
        );
    }

    /**
     * Fetches up to 100 local departments under groupEid. They replace the type's local-department
     * list, including anything the main load put there.
     */
    public void loadLocalDepartments(String networkEid, String groupEid, MessageModel.Type messageType, final OnSuccessListener onSuccessListenerLocal, final OnFailureListener onFailureListenerLocal) {
        this.networkEid = networkEid;

        GroupsCollectionType groupsCollectionType;

        switch (messageType) {
            case POLL:
                groupsCollectionType = GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_POLLS;
                break;
            case TASK:
                groupsCollectionType = GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_TASKS;
                break;
            default:
                groupsCollectionType = GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_UPDATES;
        }

        repository.getGroupsForRecipients(
                networkEid,
                groupsCollectionType,
                groupEid,
                100,
                0,
                localDepartments -> {
                    Log.d(TAG, "LocalDepartments collection loaded");
					// Assigns a new list rather than clearing the old one in place.
					getRecipientsHolder(messageType).localDepartments = localDepartments;
                    onSuccessListenerLocal.onSuccess();
                },
                onFailureListenerLocal::onFailure
        );
    }

    /**
     * Rebuilds the type's holder from a fresh response. The old lists are cleared first, so a
     * reload never adds the same entries twice.
     */
    private GroupRepository.RecipientGroupsListener createRequestSuccessListener(final OnSuccessListener onSuccessListener, MessageModel.Type messageType) {
        return (List<RecipientGroupResponse> recipientGroups) -> {
            RecipientsHolder recipientsHolder = getRecipientsHolder(messageType);
            recipientsHolder.clearGroups();

            for (RecipientGroupResponse group : recipientGroups) {
                // Null entries and entries without a type are skipped rather than filed as basic
                // groups.
                if (group == null || group.getGroupType() == null) {
                    continue;
                }

                String groupType = group.getGroupType();

                // Any type other than the three named here goes to basicGroups.
                switch (groupType) {
                    case "business_unit":
                        recipientsHolder.myBusinessUnits.add(group);
                        break;
                    case "local_department":
                        recipientsHolder.localDepartments.add(group);
                        // A local department's parent business unit may be missing from the
                        // response, so it is added here to show up among the business units.
                        extractParentBusinessUnit(recipientGroups, recipientsHolder, group);
                        break;
                    case "department":
                        recipientsHolder.myDepartments.add(group);
                        break;
                    default:
                        recipientsHolder.basicGroups.add(group);
                }
            }

            onSuccessListener.onSuccess();
        };
    }

    /**
     * Adds the parent only if it is a business unit whose EID is neither in the response nor
     * already in the holder. A unit that is parent to several local departments is therefore added
     * once, and a unit that appears later in the response is not added twice.
     */
    private void extractParentBusinessUnit(List<RecipientGroupResponse> recipientGroups, RecipientsHolder recipientsHolder, RecipientGroupResponse group) {
        if (group.getParent() != null && group.getParent().getGroupType() != null) {
            RecipientGroupResponse parent = group.getParent();

            boolean isGoodFormat = parent.getGroupType().equals("business_unit");
            boolean noneMatchRecipient = recipientGroups.stream().noneMatch(g -> g.getEid().equals(parent.getEid()));
            boolean noneMatchHolder = recipientsHolder.myBusinessUnits.stream().noneMatch(g -> g.getEid().equals(parent.getEid()));

            if (isGoodFormat && noneMatchRecipient && noneMatchHolder) {
                recipientsHolder.myBusinessUnits.add(parent);
            }
        }
    }

    private GroupRepository.ErrorListener createRequestErrorListener(final OnFailureListener onFailureListener) {
        return onFailureListener::onFailure;
    }

    /**
     * Ranks by type: business unit first, then local department, then department, then the first
     * basic group. Returns null when nothing matches or the list is empty.
     */
    private static RecipientGroupResponse findDefaultRecipientGroup(List<RecipientGroupResponse> groups) {
        if (groups == null || groups.size() == 0) {
            return null;
        }

        // First try and find a business unit group
        RecipientGroupResponse group = findGroupByType(groups, "business_unit");

        if (group != null) {
            return group;
        }

        // Then find local department group
        group = findGroupByType(groups, "local_department");

        if (group != null) {
            return group;
        }

        // If still no group, then find a department group
        group = findGroupByType(groups, "department");

        if (group != null) {
            return group;
        }

        // If still no group, then find a basic group
        for (RecipientGroupResponse g : groups) {
            if (isBasicGroup(g)) {
                return g;
            }
        }

        return null;
    }

    /**
     * Result of getDefaultRecipientGroup. group may be null when no default was found, and
     * isSingleRecipient is true only when exactly one option exists.
     */
    public static class DefaultRecipient {
        public RecipientGroupResponse group;
        public boolean isSingleRecipient;

        DefaultRecipient(RecipientGroupResponse group, boolean isSingleRecipient) {
            this.group = group;
            this.isSingleRecipient = isSingleRecipient;
        }
    }

}
