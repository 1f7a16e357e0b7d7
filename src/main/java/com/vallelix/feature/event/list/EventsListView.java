/*
 * Callbacks the events list screen implements, all called by EventsListPresenter while a view is
 * bound. They show loading, empty and error states, render the list and header, and navigate to
 * filter, details and compose screens.
 */
package com.vallelix.feature.event.list;

import com.vallelix.feature.compose.event.ComposeEventState;
import com.vallelix.feature.event.usecase.GetEventsListUseCase;
import com.vallelix.ui.view.FabAction;

import java.util.List;

public interface EventsListView {

    /**
     * Items are header Strings followed by EventModel objects, in the order built by the
     * presenter's prepareList.
     */
    void showItems(List<Object> list);

    void navigateToFilterSelection(GetEventsListUseCase.SortingOption sortingOption,
                                   GetEventsListUseCase.PresenceOption presenceOption);

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void hideEmptyView();

    void showError(Throwable throwable);

    void updateHeader(String title);

    void navigateToEventDetails(String networkEid, String eventEid);

    void navigateToComposeEvent(String networkId, EventsListPresenter.RecipientModel defaultRecipient, FabAction fabAction);

    void updateComposeOptions(List<ComposeEventState.ComposerEventType> composerEventTypes);
}
