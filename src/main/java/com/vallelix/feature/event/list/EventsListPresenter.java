/*
 * Drives an events list screen. It fetches pages of events through GetEventsListUseCase, sorts
 * them into week buckets relative to the injected clock, and gives the view a flat list of header
 * strings and events. A view must be attached with bind before initialize, or the fetch is
 * skipped. Every callback checks the view for null, because unbind may happen while a request is
 * running. The sorting and presence filters live here and survive through getSavedState and
 * onStateRestored, and any change to them resets paging and reloads. Recipient groups load once,
 * on the io scheduler with results delivered on the ui scheduler, to pick the default recipient
 * and the event types the user may compose.
 */
package com.vallelix.feature.event.list;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallelix.controller.recipient.RecipientsHelper;
import com.vallelix.dagger.IoScheduler;
import com.vallelix.dagger.UiScheduler;
import com.vallelix.extensions.DateExtensionsKt;
import com.vallelix.feature.compose.event.ComposeEventState;
import com.vallelix.feature.event.usecase.GetEventsListUseCase;
import com.vallelix.module.data.model.api.response.RecipientGroupResponse;
import com.vallelix.module.data.model.domain.EventModel;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.ui.view.FabAction;
import com.vallelix.ui.view.FabState;
import com.vallelix.usecase.GetNetworkUseCase;
import com.vallelix.usecase.InitRecipientGroupsUseCase;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.SharedStorageUtils;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.time.Clock;
import java.time.ZonedDateTime;
import java.time.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class EventsListPresenter {

    /**
     * onItemBound starts the next page when fewer than this many held events remain after the
     * bound position.
     */
    private static final int LAZY_LOADING_TRIGGER = 5;
    /**
     * Page size passed to fetchEvents on every request.
     */
    private static final int LOADING_COUNT = 10;

    private static final String SORTING_OPTION_KEY = "sorting";
    private static final String PRESENCE_OPTION_KEY = "presence";

    @NonNull
    private final GetEventsListUseCase getEventsListUseCase;
    @NonNull
    private final InitRecipientGroupsUseCase initRecipientGroupsUseCase;
    @NonNull
    private final StringProvider stringProvider;
    @NonNull
    private final GetNetworkUseCase getNetworkUseCase;

    private EventsListView view;

    /**
     * Set true when a fetch starts and false when either listener callback fires, so onItemBound
     * never stacks a second request.
     */
    private boolean isRequesting;
    /**
     * Copied from the last onSuccess; once true, onItemBound stops lazy loading until a filter
     * change brings a response that resets it.
     */
    private boolean isComplete;

    /**
     * Events from the latest response, keyed by week bucket. A key exists only for non-empty
     * buckets, because addMessageToMap creates a list on the first insert.
     */
    private Map<Groups, List<EventModel>> items = new HashMap<>();

    private GetEventsListUseCase.SortingOption sortingOption = GetEventsListUseCase.SortingOption.UPCOMING;
    private GetEventsListUseCase.PresenceOption presenceOption = GetEventsListUseCase.PresenceOption.ALL;

    @NonNull
    private final String networkEid;

    /**
     * Stays null until recipient groups yield a default group, and is passed as it is to compose
     * navigation.
     */
    private RecipientModel defaultRecipient = null;
    private boolean isInitialized = false;
    /**
     * Starts with PRIVATE_EVENT from the constructor, and PUBLIC_EVENT is appended each time
     * updateRecipientGroups resolves a default group.
     */
    private final List<ComposeEventState.ComposerEventType> composerEventTypes = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Last event of the latest non-empty response, passed to fetchEvents as the paging anchor; it
     * is cleared on refresh and on filter change.
     */
    private EventModel lastEvent;
    @NonNull private final Clock clock;
    @NonNull @IoScheduler private final Scheduler ioScheduler;
    @NonNull @UiScheduler private final Scheduler uiScheduler;

    @Inject
    public EventsListPresenter(@NonNull GetEventsListUseCase getEventsListUseCase, @NonNull SharedStorageUtils sharedStorageUtils,
                        @NonNull StringProvider stringProvider, @NonNull InitRecipientGroupsUseCase initRecipientGroupsUseCase,
                        @NonNull GetNetworkUseCase getNetworkUseCase,
                        @NonNull Clock clock, @IoScheduler @NonNull Scheduler ioScheduler, @UiScheduler @NonNull Scheduler uiScheduler) {
        this.getEventsListUseCase = getEventsListUseCase;
        this.initRecipientGroupsUseCase = initRecipientGroupsUseCase;
        this.stringProvider = stringProvider;
        this.clock = clock;
        // Read once at construction, so later changes in shared storage are not seen by this
        // instance.
        this.networkEid = sharedStorageUtils.getNetworkEid();
        composerEventTypes.add(ComposeEventState.ComposerEventType.PRIVATE_EVENT);
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.getNetworkUseCase = getNetworkUseCase;
    }

    public void bind(@NonNull EventsListView view) {
        this.view = view;
    }

    public void unbind() {
        this.view = null;
    }

    void onDestroy() {
        // A disposed CompositeDisposable disposes anything added afterwards at once, so a
        // recipient-group load started after this call has no effect.
        compositeDisposable.dispose();
    }
    public void initialize() {
        // Events and the header reload on every call, but recipient groups load only on the first,
        // since isInitialized is set afterwards and never reset; onFilterUpdated relies on this to
        // re-fetch without subscribing again.
        loadEvents(false);
        updateHeader();
        if (!isInitialized) {
            loadRecipientGroups();
        }
        isInitialized = true;
    }

    private void loadRecipientGroups() {
        compositeDisposable.add(
            initRecipientGroupsUseCase.execute(networkEid, MessageModel.Type.EVENT)
                .subscribeOn(this.ioScheduler)
                .observeOn(this.uiScheduler)
                .distinctUntilChanged()
                .subscribe(
                    recipientGroups -> {
                        updateRecipientGroups(recipientGroups);
                    },
                    error -> {
                        if (view != null) {
                            // On error the compose options are still pushed with the types held so
                            // far, which always include PRIVATE_EVENT.
                            showViewsForComposing(composerEventTypes);
                            view.showError(error);
                        }
                    }));
    }

    @SuppressLint("UnsafeOptInUsageWarning")
    private void updateRecipientGroups(List<RecipientGroupResponse> recipientGroups) {
        RecipientsHelper.DefaultRecipient newDefaultRecipient = RecipientsHelper.getDefaultRecipientGroup(recipientGroups, networkEid, getNetworkUseCase, MessageModel.Type.EVENT);
        if (newDefaultRecipient != null) {
            RecipientGroupResponse recipientGroup = newDefaultRecipient.group;
            if (recipientGroup != null) {
                // parentName takes the parent group's name when there is a parent, and otherwise
                // the group's own name.
                defaultRecipient = new RecipientModel(recipientGroup.getEid(), recipientGroup.getType(),
                    recipientGroup.getName(), (recipientGroup.getParent() != null ?
                    recipientGroup.getParent() : recipientGroup).getName(), newDefaultRecipient.isSingleRecipient);
                composerEventTypes.add(ComposeEventState.ComposerEventType.PUBLIC_EVENT);
            }
        }
        showViewsForComposing(composerEventTypes);
    }

    private void updateHeader() {
        String sortingLabel;
        // PAST and any other sorting value share the past label, and any presence value without
        // its own case falls to the created-by-me label; both labels are joined by
        // getHyphenatedTitle.
        switch (sortingOption) {
            case UPCOMING:
                sortingLabel = stringProvider.getUpcomingEventFilter();
                break;
            case PAST:
            default:
                sortingLabel = stringProvider.getPastEventsFilter();
        }
        String presenceLabel;
        switch (presenceOption) {
            case ALL:
                presenceLabel = stringProvider.getAllEventFilter();
                break;
            case ATTENDING:
                presenceLabel = stringProvider.getAttendingEventFilter();
                break;
            case MAYBE:
                presenceLabel = stringProvider.getMaybeEventFilter();
                break;
            case NO_RESPONSE:
                presenceLabel = stringProvider.getNoResponseEventFilter();
                break;
            case DECLINED:
                presenceLabel = stringProvider.getDeclinedEventFilter();
                break;
            default:
                presenceLabel = stringProvider.getCreateByMeEventFilter();
        }

        if (view != null) {
            view.updateHeader(stringProvider.getHyphenatedTitle(sortingLabel, presenceLabel));
        }
    }

    private void loadEvents(boolean forced) {
        // Without a bound view nothing is requested and isRequesting stays false. The loading
        // indicator appears only when no events are held, which is the first page or after items
        // were cleared, so later pages load without it.
        if (view != null) {
            if (items.isEmpty()) {
                view.showLoading();
            }
            isRequesting = true;
            // forced is true only when called from onRefreshRequested.
            getEventsListUseCase.fetchEvents(forced, networkEid, sortingOption, presenceOption, lastEvent, LOADING_COUNT, getListener());
        }
    }

    private void showViewsForComposing(List<ComposeEventState.ComposerEventType> composerEventTypes) {
        if (view != null) {
            view.updateComposeOptions(composerEventTypes);
        }
    }

    private GetEventsListUseCase.Listener getListener() {
        return new GetEventsListUseCase.Listener() {
            @Override
            public void onSuccess(@NonNull List<EventModel> events, boolean isComplete) {
                isRequesting = false;
                EventsListPresenter.this.isComplete = isComplete;
                // items is replaced, not merged, with the grouping of this response's list, so the
                // display shows exactly what the use case returned this time.
                items = groupEventsByWeekDifference(events);
                List<Object> preparedList = prepareList(items);
                if(view != null) {
                    view.hideLoading();
                    if (preparedList.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        // events cannot be empty here, because prepareList returns an empty list
                        // only for an empty map. lastEvent advances only when a view is attached;
                        // an empty response leaves it unchanged.
                        lastEvent = events.get(events.size() - 1);
                        view.hideEmptyView();
                        view.showItems(preparedList);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                isRequesting = false;
                if(view != null) {
                    view.hideLoading();
                    view.showError(t);
                    // TOS_NOT_ACCEPTED drops the held events, so the next load shows the loading
                    // indicator and the lazy-loading count becomes 0; other errors keep the
                    // current list.
                    if (t instanceof ApiError && ((ApiError) t).getCode() == ApiError.Code.TOS_NOT_ACCEPTED) {
                        items.clear();
                    }
                }
            }
        };
    }

    void onFabClicked(FabAction action) {
        if (view != null) {
            view.navigateToComposeEvent(networkEid, defaultRecipient, action);
        }
    }
    
    /**
     * Emits one header string per bucket followed by that bucket's events in response order. For
     * example, THIS_WEEK holding e1 and e2 plus LATER holding e3 gives [this-week header, e1, e2,
     * later header, e3]. PAST reverses the bucket order but not the order of events inside a
     * bucket.
     */
    private List<Object> prepareList(Map<Groups, List<EventModel>> items) {
        List<Object> eventDisplayList = new ArrayList<>();
        Set<Groups> headers = items.keySet();
        boolean reverseSorting = sortingOption == GetEventsListUseCase.SortingOption.PAST;
        for (Groups header : sortEventsHeaders(headers, reverseSorting)) {
            addHeaderToList(eventDisplayList, header);
            eventDisplayList.addAll(items.get(header));
        }
        return eventDisplayList;
    }

    private void addHeaderToList(List<Object> eventDisplayList, Groups header) {
        // Each of the five constants has a case, so every bucket gets exactly one header.
        switch (header) {
            case EARLIER:
                eventDisplayList.add(stringProvider.getEarlierHeader());
                break;
            case LAST_WEEK:
                eventDisplayList.add(stringProvider.getLastWeekHeader());
                break;
            case THIS_WEEK:
                eventDisplayList.add(stringProvider.getThisWeekHeader());
                break;
            case NEXT_WEEK:
                eventDisplayList.add(stringProvider.getNextWeekHeader());
                break;
            case LATER:
                eventDisplayList.add(stringProvider.getLaterHeader());
                break;
        }
    }

    private Groups[] sortEventsHeaders(Set<Groups> headers, boolean isReverse) {
        Groups[] array = headers.toArray(new Groups[0]);
        // Never returns 0. o1 comes first (-1) only when it precedes o2 in the order EARLIER,
        // LAST_WEEK, THIS_WEEK, NEXT_WEEK, LATER, and LATER never does. For example, NEXT_WEEK
        // against THIS_WEEK gives 1, so THIS_WEEK sorts first.
        Comparator<Groups> comparator = (o1, o2) -> {
            boolean firstComeFirst = false;
            switch (o1){
                case EARLIER:
                    firstComeFirst = true;
                    break;
                case LAST_WEEK:
                    firstComeFirst = !o2.equals(Groups.EARLIER);
                    break;
                case THIS_WEEK:
                    firstComeFirst = !(o2.equals(Groups.LAST_WEEK) || o2.equals(Groups.EARLIER));
                    break;
                case NEXT_WEEK:
                    firstComeFirst = o2.equals(Groups.LATER);
                    break;
            }
            return firstComeFirst ? -1 : 1;
        };
        if (isReverse) {
            // reverseOrder flips the comparator, so PAST lists LATER first and EARLIER last.
            Arrays.sort(array, Collections.reverseOrder(comparator));
        } else {
            Arrays.sort(array, comparator);
        }
        return array;
    }

    private Map<Groups, List<EventModel>> groupEventsByWeekDifference(List<EventModel> events) {
        HashMap<Groups, List<EventModel>> groupedEvents = new HashMap<>();
        ZonedDateTime currentTime = ZonedDateTime.now(clock);
        for (EventModel event : events) {
            // Buckets: a diff below -1 is EARLIER, -1 is LAST_WEEK, 0 is THIS_WEEK, 1 is
            // NEXT_WEEK, and 2 or more is LATER. "Now" comes from the clock's zone, while the
            // start date keeps its own zone.
            long diff = getWeekDifference(currentTime, event.getStartDate());
            if (diff < -1) {
                addMessageToMap(groupedEvents, Groups.EARLIER, event);
            } else if (diff == -1) {
                addMessageToMap(groupedEvents, Groups.LAST_WEEK, event);
            } else if (diff == 0) {
                addMessageToMap(groupedEvents, Groups.THIS_WEEK, event);
            } else if (diff == 1) {
                addMessageToMap(groupedEvents, Groups.NEXT_WEEK, event);
            } else {
                addMessageToMap(groupedEvents, Groups.LATER, event);
            }
        }
        return groupedEvents;
    }

    private void addMessageToMap(Map<Groups, List<EventModel>> map, Groups groupingKey, EventModel message) {
        if (map.containsKey(groupingKey)) {
            map.get(groupingKey).add(message);
        } else {
            List<EventModel> messageList = new ArrayList<>();
            messageList.add(message);
            map.put(groupingKey, messageList);
        }
    }

    /**
     * Returns second's week number minus first's, using the default locale's week rules. Within
     * one week-based year, week 12 minus week 10 gives 2, which lands in LATER.
     */
    private long getWeekDifference(ZonedDateTime first, ZonedDateTime second) {
        WeekFields dateToTextWeekFields = WeekFields.of(Locale.getDefault());
        int firstYear = first.get(dateToTextWeekFields.weekBasedYear());
        int firstWeeks = first.get(dateToTextWeekFields.weekOfWeekBasedYear());
        int secondYear = second.get(dateToTextWeekFields.weekBasedYear());
        int secondWeeks = second.get(dateToTextWeekFields.weekOfWeekBasedYear());
        int diff = secondWeeks - firstWeeks;
        if (firstYear != secondYear) {
            if (Math.abs(firstYear - secondYear) == 1) {
                if(first.isBefore(second)) {
                    // Second is in the following year: its week plus the weeks left in first's
                    // year. For example, first in week 52 of a 52-week year and second in week 1
                    // gives 1 + (52 - 52) = 1, which is NEXT_WEEK.
                    diff = secondWeeks + (DateExtensionsKt.toGregorianCalendar(first).getActualMaximum(Calendar.WEEK_OF_YEAR) - firstWeeks);
                } else {
                    // Second is in the preceding year. For example, second in week 52 of 52 and
                    // first in week 1 gives 52 - 52 - 1 = -1, which is LAST_WEEK.
                    diff = secondWeeks - DateExtensionsKt.toGregorianCalendar(second).getActualMaximum(Calendar.WEEK_OF_YEAR) - firstWeeks;
                }
            } else {
                // Two or more years apart saturates to the int limits, which always land in LATER
                // or EARLIER.
                diff = first.isBefore(second) ? Integer.MAX_VALUE : Integer.MIN_VALUE;
            }
        }
        return diff;
    }

    public void onItemBound(int position){
        // Example: with 20 held events, position 16 gives 20 - 16 = 4, which is below 5, so the
        // next page loads. The count covers events only, not headers.
        if (!isComplete && !isRequesting && getTotalItemCount() - position < LAZY_LOADING_TRIGGER) {
            loadEvents(false);
        }
    }

    public void onFilterClicked() {
        if (view != null) {
            view.navigateToFilterSelection(sortingOption, presenceOption);
        }
    }

    public void onFilterUpdated(GetEventsListUseCase.SortingOption sortingOption, GetEventsListUseCase.PresenceOption presenceOption) {
        // Acts only on a real change. It resets the paging anchor and the held events, then
        // initialize reloads with the loading indicator and updates the header; the same options
        // do nothing.
        if ((this.sortingOption != sortingOption) || (this.presenceOption != presenceOption)) {
            this.sortingOption = sortingOption;
            this.presenceOption = presenceOption;
            this.lastEvent = null;
            this.items.clear();
            this.initialize();
        }
    }

    public void onRefreshRequested() {
        // Reloads from the start but keeps items, so no loading indicator appears and the list is
        // replaced when the response succeeds.
        lastEvent = null;
        loadEvents(true);
    }

    public void onEventTileClicked(EventModel event) {
        if (view != null) {
            view.navigateToEventDetails(networkEid, event.getEid());
        }
    }

    private int getTotalItemCount() {
        int count = 0;
        for (Groups group : items.keySet()) {
            count += items.get(group).size();
        }
        return count;
    }

    /**
     * Only the two filter options are saved; events and the paging anchor are fetched again.
     */
    public Map<String, Object> getSavedState() {
        Map<String, Object> state = new HashMap<>();
        state.put(SORTING_OPTION_KEY, sortingOption);
        state.put(PRESENCE_OPTION_KEY, presenceOption);
        return state;
    }

    public void onStateRestored(Map<String, Object> state) {
        // Each value is cast back, so a value of another type under a key throws
        // ClassCastException. It passes through onFilterUpdated, so restoring options equal to the
        // current ones does not reload.
        onFilterUpdated(
                (GetEventsListUseCase.SortingOption) state.get(SORTING_OPTION_KEY),
                (GetEventsListUseCase.PresenceOption) state.get(PRESENCE_OPTION_KEY));
    }

    /**
     * Handles the display of the FAB button based on the permissions to create an event.
     * If the list of permission is empty or null - will hide the button.
     * If the list doesn't contain the public permission - will show a dropdown only with private event.
     * Otherwise - will show a dropdown with both private and public option.
     * @param permissions - The event types the user may compose
     * @return the appropriate FAB state
     */
    @NonNull FabState getFabState(@Nullable final List<ComposeEventState.ComposerEventType> permissions) {
        if (permissions == null || permissions.isEmpty())
            return FabState.NONE.INSTANCE;
        if (!permissions.contains(ComposeEventState.ComposerEventType.PUBLIC_EVENT)) {
            List<FabAction> fabActions = new ArrayList<>();
            fabActions.add(FabAction.PRIVATE_EVENT);
            return new FabState.MULTIPLE(fabActions);
        } else {
            List<FabAction> fabActions = new ArrayList<>();
            fabActions.add(FabAction.PRIVATE_EVENT);
            fabActions.add(FabAction.PUBLIC_EVENT);
            return new FabState.MULTIPLE(fabActions);
        }
    }

    /**
     * Default recipient group handed to the compose screen through navigateToComposeEvent.
     */
    public static class RecipientModel {
        @NonNull
        String eid;
        @NonNull
        String type;
        @NonNull
        String name;
        @Nullable
        String parentName;
        /**
         * Declared as a boxed Boolean, but the constructor takes a primitive, so it is never null
         * when built through this constructor.
         */
        @Nullable Boolean isSingleRecipient;

        public RecipientModel(@NonNull String eid, @NonNull String type, @NonNull String name,
                              @Nullable String parentName, boolean isSingleRecipient) {
            this.eid = eid;
            this.type = type;
            this.name = name;
            this.parentName = parentName;
            this.isSingleRecipient = isSingleRecipient;
        }

        @NonNull
        public String getEid() {
            return eid;
        }

        @NonNull
        public String getType() {
            return type;
        }

        @NonNull
        public String getName() {
            return name;
        }

        @Nullable
        public String getParentName() {
            return parentName;
        }

        public Boolean getSingleRecipient() {
            return isSingleRecipient;
        }
    }

    /**
     * Declaration order is chronological and matches the order sortEventsHeaders produces for
     * upcoming sorting.
     */
    enum Groups {
        EARLIER, LAST_WEEK, THIS_WEEK, NEXT_WEEK, LATER
    }

}
