/*
 * Defines the callbacks a presenter uses to drive an alerts list screen. They cover loading and
 * refresh indicators, the alert list and its position-based insert, update and removal notices,
 * and the empty state. They also cover navigation to a target by its id, error display, and the
 * result of a group invite.
 */
package com.vallelix.feature.alerts;

import com.vallelix.module.data.model.api.response.AlertResponse;
import com.vallelix.module.data.model.domain.AppEntry;

import java.util.List;

public interface AlertsView {
    void setLoadingVisible(boolean visible);
    void setRefreshingVisible(boolean visible);
    void showAlerts(List<AlertResponse> alerts);
    /**
     * Positions are single indexes, while the add and update callbacks take a start position and a
     * count of items.
     */
    void onItemRemoved(int position);
    void onItemsAdded(int positionStart, int itemCount);
    void onItemsUpdated(int positionStart, int itemCount);
    void showEmptyView();
    void hideEmptyView();

    void navigateToNews(String networkId);

    void navigateToEvent(String eventId);

    void navigateToPoll(String pollId);

    void navigateToJourney(String journeyId, boolean showBottomSheet);

    void navigateToGroup(String networkId);

    void navigateToTask(String taskId);

    void navigateToDraft(String draftId);

    void navigateToApp(AppEntry entry, String networkId, String networkName);

    void navigateToUpdate(String networkId);

    void navigateToUser(String userId);

    void navigateToCommentThread(String networkId, String messageId);

    /**
     * Takes no id, unlike the other navigation callbacks.
     */
    void blockNavigateToAnonymizedUser();

    void showError(Throwable throwable);

    void showGroupInviteAccepted(String networkId);

    /**
     * The boolean flag lets the screen vary the decline message by whether a network name is
     * available.
     */
    void showGroupInviteDeclined(String networkId, boolean isNetworkNameGiven);
}
