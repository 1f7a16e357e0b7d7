/*
 * Drives an alerts list for one network: it loads alerts in pages through GetAlertsUseCase, keeps
 * the loaded list and a paging cursor, and turns taps on alerts into navigation calls on a bound
 * AlertsView. Callers set the network id and bind a view before initialize or onViewReady. unbind
 * clears the view, and results that arrive while no view is bound set isReloadNeeded so the next
 * onViewReady loads again. isLoading blocks overlapping actions of any kind (loads, clicks, join
 * or leave), while isLoadingAlerts only blocks lazy page loads. Join and leave responses to group
 * invitations remove the matching alert and report the outcome to the view.
 */
package com.vallelix.feature.alerts;

import com.vallelix.VallelixApplication;
import com.vallelix.api.ApiJsonResponseParsers;
import com.vallelix.controller.adapter.delegates.AlertAdapterDelegate;
import com.vallelix.feature.alerts.usecase.GetAlertsUseCase;
import com.vallelix.feature.alerts.usecase.MarkAlertReadUseCase;
import com.vallelix.feature.alerts.usecase.MarkAlertsReadUseCase;
import com.vallelix.module.data.model.ModelExtensions;
import com.vallelix.module.data.model.api.response.AlertResponse;
import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.JourneyResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.AppEntry;
import com.vallelix.module.data.model.domain.ModelMappersKt;
import com.vallelix.module.data.model.domain.UserModel;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.JoinGroupUseCase;
import com.vallelix.usecase.LeaveGroupUseCase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlertsPresenter implements AlertAdapterDelegate.AlertClickListener {
    /**
     * First-page size, used for clean loads and whenever no paging cursor exists; later pages use
     * PAGINATION_LIMIT.
     */
    private static final int INITIAL_LIMIT = 12;
    private static final int PAGINATION_LIMIT = 30;
    /**
     * A page load starts once fewer than this many items lie past the bound position: with 12
     * alerts, position 11 gives 12 - 11 = 1 and loads, while position 10 gives 2 and does not.
     */
    private static final int LAZY_LOADING_TRIGGER = 2;

    /**
     * Holds the alerts the view shows: a clean load replaces it with the received list object, and
     * a page load appends to it.
     */
    private List<AlertResponse> alerts;
    /**
     * Paging cursor, the last item of the most recent non-empty page; it is passed to the use case
     * for the next page and cleared on refresh.
     */
    private AlertResponse lastAlert;
    private String networkEid;
    /**
     * True during any request started here, including join and leave; clicks and refreshes are
     * refused while it is set.
     */
    private boolean isLoading;
    private boolean isLoadingAlerts;
    /**
     * Mirrors the reachedEnd flag of the last successful load and stops lazy loading once the end
     * is reached.
     */
    private boolean isListComplete;
    /**
     * Starts true so the first onViewReady always fetches from the network.
     */
    private boolean isReloadNeeded = true;

    private AlertsView view;

    private final JoinGroupUseCase joinGroupUseCase;
    private final LeaveGroupUseCase leaveGroupUseCase;
    private final GetAlertsUseCase getAlertsUseCase;
    private final MarkAlertsReadUseCase markAlertsReadUseCase;
    private final MarkAlertReadUseCase markAlertReadUseCase;
    private final FeatureToggleRepositoryCo featureToggleRepositoryCo;

    @Inject
    public AlertsPresenter(
            JoinGroupUseCase joinGroupUseCase,
            LeaveGroupUseCase leaveGroupUseCase,
            GetAlertsUseCase getAlertsUseCase,
            MarkAlertsReadUseCase markAlertsReadUseCase,
            MarkAlertReadUseCase markAlertReadUseCase,
            FeatureToggleRepositoryCo featureToggleRepositoryCo
    ) {
        this.joinGroupUseCase = joinGroupUseCase;
        this.leaveGroupUseCase = leaveGroupUseCase;
        this.getAlertsUseCase = getAlertsUseCase;
        this.markAlertsReadUseCase = markAlertsReadUseCase;
        this.markAlertReadUseCase = markAlertReadUseCase;
        this.featureToggleRepositoryCo = featureToggleRepositoryCo;

        alerts = new ArrayList<>();
    }

    public void setNetworkEid(String networkEid) {
        this.networkEid = networkEid;
    }

    public void bind(AlertsView view) {
        this.view = view;
    }

    public void initialize() {
        onViewReady();
    }

    public void unbind() {
        view = null;
    }

    public void onViewReady() {
        // When no reload is needed, the cached list is shown again without a request, for example
        // after the view is rebound.
        if (isReloadNeeded) {
            load(true);
        } else {
            if (alerts != null && alerts.size() > 0) {
                showAlerts(alerts);
            } else {
                updateEmptyView();
            }
        }
    }

    public void load(final boolean isCleanLoad) {
        // With no view bound the call returns without setting isReloadNeeded, so nothing records
        // the missed load.
        if (view == null) {
            return;
        }
        isLoading = true;
        isLoadingAlerts = true;
        view.setLoadingVisible(true);

        // Pages only when not clean and a cursor exists; load(false) before any successful load
        // therefore fetches 12 items with no cursor and replaces the list.
        final boolean isLoadingPages = !isCleanLoad && lastAlert != null;
        int limit = isLoadingPages ? PAGINATION_LIMIT : INITIAL_LIMIT;

        getAlertsUseCase.getAlerts(networkEid, isLoadingPages ? lastAlert : null, limit, new GetAlertsUseCase.Listener() {
            @Override
            public void onSuccess(List<AlertResponse> alerts, boolean reachedEnd) {
                // The view left before the result came back, so the result is dropped and a reload
                // is scheduled for the next onViewReady.
                if (view == null) {
                    isReloadNeeded = true;
                    return;
                }
                isReloadNeeded = false;

                isLoading = false;
                isLoadingAlerts = false;

                isListComplete = reachedEnd;

                view.setLoadingVisible(false);
                view.setRefreshingVisible(false);

                // An empty page leaves both the list and the cursor as they were; only the empty
                // view is re-evaluated.
                if (!alerts.isEmpty()) {
                    lastAlert = alerts.get(alerts.size() - 1);
                    if (isLoadingPages) {
                        showAlertsAtEnd(alerts);
                    } else {
                        showAlerts(alerts);
                    }
                }
                updateEmptyView();
                // Marks all alerts of the network as read on the server after every successful
                // load, page loads included.
                markAlertsRead();
            }

            @Override
            public void onFailure(Throwable t) {
                if (view != null) {
                    isLoading = false;
                    isLoadingAlerts = false;

                    view.setLoadingVisible(false);
                    view.setRefreshingVisible(false);

                    view.showError(t);
                } else {
                    isReloadNeeded = true;
                }

                // A terms-not-accepted error forces a reload even when the view is still bound, so
                // the next onViewReady retries the fetch.
                if (t instanceof ApiError && ((ApiError) t).getCode() == ApiError.Code.TOS_NOT_ACCEPTED) {
                    isReloadNeeded = true;
                }
            }
        });
    }

    private void markAlertsRead() {
        markAlertsReadUseCase.markAlertsRead(networkEid);
    }

    private void markAlertRead(String alertEid) {
        markAlertReadUseCase.markAlertRead(networkEid, alertEid);
    }

    public void onItemBound(int position) {
        if (view == null || alerts == null) {
            return;
        }

        // Loads the next page only near the end of the list, when more pages exist and no page
        // load is already running.
        if (alerts.size() - position < LAZY_LOADING_TRIGGER && !isListComplete && !isLoadingAlerts) {
            load(false);
        }
    }

    public void onRefreshRequested() {
        if (view == null) {
            return;
        }
        // While any request runs, the pull-to-refresh indicator is dismissed without starting a
        // second request.
        if (isLoading) {
            view.setRefreshingVisible(false);
            return;
        }

        lastAlert = null;
        load(true);
    }

    @Override
    public void onAlertClicked(AlertResponse alert, final int adapterPosition) {
        // Precondition: adapterPosition must index the alerts list, because the local read update
        // looks the item up by that position.
        if (isLoading) {
            return;
        }

        markAlertRead(alert.getEid());
        markAlertReadLocally(adapterPosition);

        UserResponse originator = null;
        GroupResponse group = null;
        MessageResponse message = null;
        JourneyResponse journey = null;
        MessageResponse parentComment = null;

        if (alert.getEmbedded() != null) {
            group = alert.getEmbedded().getGroup();
            message = alert.getEmbedded().getMessage();
            journey = alert.getEmbedded().getJourney();

            if (alert.getEmbedded().getComment() != null && alert.getEmbedded().getComment().getEmbedded() != null) {
                parentComment = alert.getEmbedded().getComment().getEmbedded().getParentComment();
            }

            // A comment's own message is swapped for its parent, so comment alerts open the post
            // the comment belongs to.
            if (message != null && message.getMessageType() != null &&
                    message.getMessageType().equals("comment") && message.getEmbedded() != null) {
                message = message.getEmbedded().getParent();
            }

            originator = null;
            List<UserResponse> originators = alert.getEmbedded().getOriginators();
            // Only the first originator is used for profile navigation.
            if (originators != null && originators.size() > 0) {
                originator = originators.get(0);
            }
        }

        // Alert types not listed in this switch do nothing beyond being marked read.
        switch (alert.getAlertType()) {
            case LIKE:
            case NEW_COMMENT:
            case ALSO_COMMENTED:
            case MENTION:
            case MESSAGE_ACTIVITY_COMMENT:
            case NEW_UPDATE_TO_USER:
            case VIDEO_PROCESSING_COMPLETE:
            case EVENT_INVITATION:
            case EVENT_DETAILS_CHANGED:
            case EVENT_DATE_TIME_CHANGED:
            case EVENT_LOCATION_CHANGED:
            case EVENT_CANCELED:
            case EVENT_REMINDER_NOTIFICATION:
            case ALERT_MESSAGE_PIN_CHANGED:
            case ALERT_MESSAGE_UNPINNED:
            case ALERT_POLL_CREATED:
            case ALERT_POLL_ENDED:
            case SCHEDULED_NEWS_PUBLISHED:
            case DUPLICATED_NEWS_SUCCESS:
            case DUPLICATED_NEWS_FAILED:
            case TASK_CREATED:
            case TASK_COMPLETED:
            case TASK_OVERDUE:
            case TASK_OVERDUE_REMINDER:
                openMessage(message);
                break;
            case NEW_REPLY_IN_UPDATE:
            case NEW_REPLY_IN_THREAD:
                openCommentThread(message, parentComment);
                break;
            case GROUP_INVITATION_ACCEPTATION:
            case GROUP_INVITATION_DECLINATION:
                openUserProfile(originator);
                break;
            case ADDED_TO_GROUPS:
            case REMOVED_FROM_GROUPS:
            case GROUP_MEMBERSHIP_APPROVAL:
            case GROUP_MEMBERSHIP_DENIAL:
            case GROUP_INVITATION:
                // Secret groups are never opened from an alert; the click only marks the alert
                // read.
                if (!isHiddenGroup(group)) {
                    openGroup(group);
                }
                break;
            case APP:
                openApp(alert);
                break;
            case JOURNEY_PARTICIPANT_ENROLLED:
                openJourney(journey);
                break;
        }
    }

    @Override
    public void onGroupJoinClicked(final GroupResponse group, final String alertEid) {
        // Skips the request when unbound, when another request runs, or when the group is missing
        // or has an empty id.
        if (view == null || isLoading || group == null || group.getEid().isEmpty()) {
            return;
        }
        isLoading = true;
        view.setLoadingVisible(true);

        joinGroupUseCase.joinGroup(networkEid, group, new JoinGroupUseCase.Listener() {
            @Override
            public void onSuccess(GroupResponse group) {
                if (view != null) {
                    isLoading = false;

                    view.setLoadingVisible(false);

                    removeAlert(alertEid);
                    // Reports the id of the group returned by the server, which may differ from
                    // the object passed in.
                    view.showGroupInviteAccepted(group.getEid());
                } else {
                    isReloadNeeded = true;
                }
            }

            @Override
            public void onError(Throwable e, String groupEid) {
                if (view != null) {
                    isLoading = false;

                    view.setLoadingVisible(false);

                    view.showError(e);
                } else {
                    isReloadNeeded = true;
                }
            }
        });
    }

    @Override
    public void onGroupLeaveClicked(final GroupResponse group, final String alertEid) {
        if (view == null || isLoading || group == null || group.getEid().isEmpty()) {
            return;
        }
        // Captured from the group the user clicked before the call, because the callback parameter
        // of the same name hides it.
        final String groupType = group.getGroupType();
        isLoading = true;
        view.setLoadingVisible(true);

        leaveGroupUseCase.leaveGroup(networkEid, group, new LeaveGroupUseCase.Listener() {
            @Override
            public void onSuccess(GroupResponse group) {
                if (view != null) {
                    isLoading = false;

                    view.setLoadingVisible(false);

                    boolean isPublic = false;
                    // A known type other than "secret" counts as public: "open" gives true,
                    // "secret" false, and a null type false.
                    if (groupType != null && !groupType.equals("secret")) {
                        isPublic = true;
                    }
                    removeAlert(alertEid);
                    view.showGroupInviteDeclined(group.getEid(), isPublic);
                } else {
                    isReloadNeeded = true;
                }
            }

            @Override
            public void onError(Throwable e, String groupEid) {
                if (view != null) {
                    isLoading = false;

                    view.setLoadingVisible(false);

                    view.showError(e);
                } else {
                    isReloadNeeded = true;
                }
            }
        });
    }

    public void onGroupInviteAcceptedMessageClicked(String groupEid) {
        // Requires a bound view, since neither handler checks for null.
        view.navigateToGroup(groupEid);
    }

    public void onGroupInviteDeclinedMessageClicked(String groupEid) {
        view.navigateToGroup(groupEid);
    }

    private void openMessage(MessageResponse message) {
        // Messages without a type or id are ignored, and unknown types fall through the switch
        // without navigating.
        if (message == null || message.getMessageType() == null ||
                message.getEid() == null || message.getEid().isEmpty()) {
            return;
        }
        if (view == null) {
            return;
        }
        String type = message.getMessageType();
        String eid = message.getEid();
        switch (type) {
            case "news": {
                boolean isDuplicateEnabled = featureToggleRepositoryCo.getCombinedTogglesBlocking().getDuplicateNews();
                // A draft opens the draft screen only while the duplicate-news toggle is on;
                // otherwise it opens as ordinary news.
                if (isDuplicateEnabled && message.getStatus() == MessageResponse.Status.DRAFT) {
                    view.navigateToDraft(eid);
                } else {
                    view.navigateToNews(eid);
                }
                break;
            }
            case "event": {
                view.navigateToEvent(eid);
                break;
            }
            case "update":
            case "app_update":
            case "comment": {
                view.navigateToUpdate(eid);
                break;
            }
            case "poll": {
                view.navigateToPoll(eid);
                break;
            }
            case "task": {
                view.navigateToTask(eid);
                break;
            }
        }
    }

    private void openCommentThread(MessageResponse parent, MessageResponse parentComment) {
        // A thread needs both the parent message and the parent comment; if either is missing,
        // nothing opens.
        if (parent == null || parentComment == null || view == null) {
            return;
        }
        String parentId = parent.getEid();
        String commentId = parentComment.getEid();
        view.navigateToCommentThread(parentId, commentId);
    }

    private void openGroup(GroupResponse group) {
        if (group == null || view == null) {
            return;
        }
        view.navigateToGroup(group.getEid());
    }

    private void openUserProfile(UserResponse user) {
        if (user == null || view == null) {
            return;
        }
        // The response is mapped to the domain model to read its state; anonymized users get a
        // blocked-navigation notice instead of a profile.
        if (ModelMappersKt.toModel(user).getUserState() != UserModel.UserState.ANONYMIZED) {
            view.navigateToUser(user.getEid());
        } else {
            view.blockNavigateToAnonymizedUser();
        }
    }

    private void openApp(AlertResponse alert) {
        if (view == null || alert.getEmbedded() == null || alert.getEmbedded().getApp() == null) {
            return;
        }
        ApplicationResponse app = alert.getEmbedded().getApp();
        List<ApplicationResponse.Entry> entries = app.getEntries();
        if (entries == null) {
            return;
        }
        // Without a matching entry there is nothing to open, so the click ends here.
        ApplicationResponse.Entry entry = ApiJsonResponseParsers.getBestAppEntry(entries, false);
        if (entry == null) {
            return;
        }
        AppEntry appEntry = ApiJsonResponseParsers.getAppEntry(entry, app.getEid());

        String appName;
        // Prefers the app's local name and falls back to the entry label for the application's
        // default locale tag.
        if (app.getLocalName() != null) {
            appName = app.getLocalName();
        } else {
            appName = ModelExtensions.findLabelWithFailSafe(entry, VallelixApplication.getDefaultLocaleTag());
        }

        view.navigateToApp(appEntry, appName, alert.getAppData());
    }

    private void openJourney(JourneyResponse journey) {
        // A missing journey still navigates, with a null id and a completed flag of false; the
        // view must be bound.
        String journeyEid = journey != null ? journey.getEid() : null;
        boolean journeyCompleted = journey != null && journey.getStatus().equals("completed");

        view.navigateToJourney(journeyEid, journeyCompleted);
    }

    private void updateEmptyView() {
        // Requires a bound view; it is called only from paths that have already checked it.
        if (alerts.isEmpty()) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
    }

    private void showAlerts(List<AlertResponse> alerts) {
        this.alerts = alerts;
        view.showAlerts(alerts);
    }

    private void showAlertsAtEnd(List<AlertResponse> alerts) {
        // The new items are announced as a range starting at the old size: 12 existing plus 30 new
        // gives onItemsAdded(12, 30).
        final int lastIndex = this.alerts.size();
        this.alerts.addAll(alerts);
        view.onItemsAdded(lastIndex, alerts.size());
    }

    private void removeAlert(final String alertEid) {
        // Only the first alert with the given id is removed; if no alert matches, the list and
        // view are left unchanged.
        final int index = getFirstAlertIndex(alerts, alertEid);
        if (index >= 0) {
            alerts.remove(index);
            view.onItemRemoved(index);
            updateEmptyView();
        }
    }

    private int getFirstAlertIndex(final List<AlertResponse> alerts, final String alertEid) {
        for (int i = 0; i < alerts.size(); ++i) {
            if (alerts.get(i).getEid().equals(alertEid)) {
                return i;
            }
        }
        return -1;
    }

    private int getUnreadCount(List<AlertResponse> alerts) {
        int count = 0;
        for (AlertResponse alert : alerts) {
            if (!alert.isRead()) {
                ++count;
            }
        }
        return count;
    }

    private void markAlertReadLocally(int adapterPosition) {
        // Swaps in a copy marked read and refreshes just that one row, so the item updates without
        // reloading the list.
        AlertResponse readAlert = alerts.get(adapterPosition).withIsRead(true);

        alerts.set(adapterPosition, readAlert);
        if (view != null) {
            view.onItemsUpdated(adapterPosition, 1);
        }
    }

    private boolean isHiddenGroup(GroupResponse group) {
        // A group counts as hidden only when its type is exactly "secret"; null groups and null
        // types are not hidden.
        return group != null && group.getGroupType() != null && group.getGroupType().equals("secret");
    }
}
