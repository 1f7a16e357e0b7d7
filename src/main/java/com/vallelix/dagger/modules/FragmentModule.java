/*
 * Lists the fragments, dialogs and bottom sheets that can receive field injection through
 * dagger.android. For each abstract method, Dagger uses the return type to create a subcomponent
 * for that one class. It binds that subcomponent's factory into a map keyed by the class. At
 * injection time, the fragment's runtime class is looked up in that map, and the matching
 * subcomponent fills its @Inject members. The methods are never called and have no body; only the
 * return types matter, and the method names are free.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.activation.ActivateAccountFragment;
import com.vallelix.feature.alerts.AlertsFragment;
import com.vallelix.feature.birthdays.BirthdaysFragment;
import com.vallelix.feature.conversations.list.ConversationsListFragment;
import com.vallelix.feature.emailconfirmation.screen.EmailConfirmationFragment;
import com.vallelix.feature.emailconfirmation.screen.EmailConfirmedFragment;
import com.vallelix.feature.emailconfirmation.screen.EnterEmailConfirmationFragment;
import com.vallelix.feature.event.list.EventListFragment;
import com.vallelix.feature.featureannouncements.newfeatures.NewFeaturesFragment;
import com.vallelix.feature.feedback.FeedbackBottomSheet;
import com.vallelix.feature.file.list.FilesListFragment;
import com.vallelix.feature.file.list.NetworkFilesListFragment;
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment;
import com.vallelix.feature.groupselection.GroupSelectionFragment;
import com.vallelix.feature.journeys.detail.JourneyStepsFragment;
import com.vallelix.feature.journeys.list.JourneyListFragment;
import com.vallelix.feature.journeys.overview.JourneyOverviewFragment;
import com.vallelix.feature.journeys.page.JourneyCompletionDialogFragment;
import com.vallelix.feature.journeys.page.JourneyPagerFragment;
import com.vallelix.feature.journeys.page.JourneyStepPageFragment;
import com.vallelix.feature.legaldocuments.PrivacyStatementDialogFragment;
import com.vallelix.feature.legaldocuments.TosDialogFragment;
import com.vallelix.feature.moremenu.MoreMenuFragment;
import com.vallelix.feature.moremenu.navigation.apps.ExternalAppRouterFragment;
import com.vallelix.feature.moremenu.navigation.links.WebViewFragment;
import com.vallelix.feature.news.list.NewsListFragment;
import com.vallelix.feature.options.group.GroupOptionsFragment;
import com.vallelix.feature.options.message.MessageOptionsFragment;
import com.vallelix.feature.people.peoplelist.PeopleListFragment;
import com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownFragment;
import com.vallelix.feature.search.global.results.GlobalSearchResultsFragment;
import com.vallelix.feature.settings.SettingsAboutFragment;
import com.vallelix.feature.settings.SettingsFragment;
import com.vallelix.feature.settings.SettingsLegalFragment;
import com.vallelix.feature.settings.dnd.DndSettingsFragment;
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsFragment;
import com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsDialogFragment;
import com.vallelix.feature.settings.notification.NotificationSettingsFragment;
import com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsFragment;
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsFragment;
import com.vallelix.feature.settings.profile.ProfileContactInfoFragment;
import com.vallelix.feature.settings.profile.ProfileInfoFragment;
import com.vallelix.feature.tasks.assignees.TaskAssigneesListFragment;
import com.vallelix.feature.tasks.duedate.TaskDueDateFilterListFragment;
import com.vallelix.feature.tasks.sorting.TaskSortFilterOptionsFragment;
import com.vallelix.feature.user.list.UserListFragment;
import com.vallelix.ui.activities.custompage.CustomPageFragment;
import com.vallelix.ui.fragments.CommentsListFragment;
import com.vallelix.ui.fragments.ComposeCommentFragment;
import com.vallelix.ui.fragments.DebugFragment;
import com.vallelix.ui.fragments.FeaturedFragment;
import com.vallelix.ui.fragments.GroupsListFragment;
import com.vallelix.ui.fragments.MessageRecipientsListFragment;
import com.vallelix.ui.fragments.ReactNativeFragment;
import com.vallelix.ui.fragments.TabbedGroupListFragment;
import com.vallelix.ui.fragments.TimelineFragment;
import com.vallelix.ui.fragments.tasks.ComposeTaskFragment;
import com.vallelix.ui.fragments.tasks.TaskDetailFragment;
import com.vallelix.ui.fragments.tasks.TasksFragment;
import com.vallelix.ui.fragments.tasks.TasksListFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentModule {

    /**
     * The subcomponent for TimelineFragment lists no modules of its own, so it can give the
     * fragment only the bindings visible from the component that installs this module.
     */
    @ContributesAndroidInjector
    abstract TimelineFragment contributeTimelineFragmentNewInjector();

    @ContributesAndroidInjector
    abstract GroupsListFragment contributeGroupsListFragmentInjector();

    @ContributesAndroidInjector
    abstract TabbedGroupListFragment contributeTabbedGroupListFragmentInjector();

    /**
     * Lookup uses the exact runtime class, so a subclass of SettingsFragment would need its own
     * method here before it could be injected.
     */
    @ContributesAndroidInjector
    abstract SettingsFragment contributeSettingsFragmentInjector();

    @ContributesAndroidInjector
    abstract SettingsLegalFragment contributeSettingsLegalFragment();

    @ContributesAndroidInjector
    abstract SettingsAboutFragment contributeSettingsAboutFragmentInjector();

    /**
     * Dialog fragments are injected the same way as plain ones; showing a fragment as a dialog
     * does not change its map key.
     */
    @ContributesAndroidInjector
    abstract PrivacyStatementDialogFragment contributePrivacyStatementDialogFragmentInjector();

    @ContributesAndroidInjector
    abstract TosDialogFragment contributeTosDialogFragmentInjector();

    @ContributesAndroidInjector
    abstract FeaturedFragment contributeFeaturedFragmentInjector();

    /**
     * ProfileInfoFragment and ProfileContactInfoFragment are separate keys; an entry never covers
     * a class other than its own return type.
     */
    @ContributesAndroidInjector
    abstract ProfileInfoFragment contributeProfileInfoFragmentInjector();

    @ContributesAndroidInjector
    abstract ProfileContactInfoFragment contributeProfileContactInfoFragmentInjector();

    @ContributesAndroidInjector
    abstract UserListFragment contributeUserListFragmentInjector();

    @ContributesAndroidInjector
    abstract NewsListFragment contributeNewsListFragmentInjector();

    /**
     * The bound type is the return type, EventListFragment, whatever the method name says;
     * renaming any of these methods changes nothing at run time.
     */
    @ContributesAndroidInjector
    abstract EventListFragment contributeEventsListActivityInjector();

    /**
     * If the same fragment class were declared by two methods, the map would get two entries under
     * one key, which Dagger rejects when building the graph.
     */
    @ContributesAndroidInjector
    abstract ReactNativeFragment contributeReactNativeFragmentInjector();

    @ContributesAndroidInjector
    abstract DndSettingsFragment contributeDndSettingsFragmentInjector();

    @ContributesAndroidInjector
    abstract AlertsFragment contributeAlertsFragmentInjector();

    @ContributesAndroidInjector
    abstract ComposeCommentFragment contributeComposeCommentFragment();

    @ContributesAndroidInjector
    abstract MessageRecipientsListFragment contributeMessageRecipientsListFragment();

    @ContributesAndroidInjector
    abstract EventReminderSettingsDialogFragment contributeEventReminderDialogFragment();

    @ContributesAndroidInjector
    abstract CustomPageFragment contributeCustomPageFragment();

    @ContributesAndroidInjector
    abstract GroupOptionsFragment contributeGroupOptionsFragment();

    @ContributesAndroidInjector
    abstract MessageOptionsFragment contributeMessageOptionsFragment();

    @ContributesAndroidInjector
    abstract ComposeTaskFragment contributeComposeTaskFragment();

    @ContributesAndroidInjector
    abstract TasksFragment contributeTasksFragment();

    @ContributesAndroidInjector
    abstract TasksListFragment contributeTasksListFragment();

    @ContributesAndroidInjector
    abstract TaskDetailFragment contributeTaskDetailFragment();

    @ContributesAndroidInjector
    abstract TaskSortFilterOptionsFragment contributeTaskSortFilterOptionsFragment();

    @ContributesAndroidInjector
    abstract TaskAssigneesListFragment contributeAssigneeListFragment();

    @ContributesAndroidInjector
    abstract TaskDueDateFilterListFragment contributeTaskDueDateFilterFragment();

    /**
     * If an entry is removed, injecting that fragment fails at run time because no factory is
     * bound for its class.
     */
    @ContributesAndroidInjector
    abstract NotificationsDiagnosticsFragment contributesNotificationsDiagnosticsFragment();

    @ContributesAndroidInjector
    abstract JourneyListFragment contributeJourneyListFragment();

    @ContributesAndroidInjector
    abstract JourneyStepsFragment contributeJourneyStepsFragment();

    @ContributesAndroidInjector
    abstract ActivateAccountFragment contributeActivateAccountFragment();

    @ContributesAndroidInjector
    abstract NotificationSettingsFragment contributeNotificationSettingsFragment();

    @ContributesAndroidInjector
    abstract GroupNotificationSettingsFragment contributeGroupNotificationSettingsFragment();

    /**
     * Bottom sheets are keyed by class as well, so FeedbackBottomSheet needs this entry like any
     * other fragment before its members can be injected.
     */
    @ContributesAndroidInjector
    abstract FeedbackBottomSheet contributeFeedbackBottomSheet();

    @ContributesAndroidInjector
    abstract EmailConfirmationFragment contributeEmailConfirmationFragment();

    @ContributesAndroidInjector
    abstract EnterEmailConfirmationFragment contributeEnterEmailConfirmationFragment();

    /**
     * The enter, confirmation and confirmed screens each get their own subcomponent, so they share
     * only what the parent component provides.
     */
    @ContributesAndroidInjector
    abstract EmailConfirmedFragment contributeEmailConfirmedFragment();

    @ContributesAndroidInjector
    abstract JourneyPagerFragment contributeJourneyPagerFragment();

    @ContributesAndroidInjector
    abstract JourneyStepPageFragment contributeJourneyPageFragment();

    @ContributesAndroidInjector
    abstract JourneyOverviewFragment contributeJourneyOverviewFragment();

    /**
     * A new subcomponent is created for each fragment instance injected, so two
     * JourneyCompletionDialogFragment instances never share objects made inside their
     * subcomponents.
     */
    @ContributesAndroidInjector
    abstract JourneyCompletionDialogFragment contributeJourneyCompletionDialogFragment();

    @ContributesAndroidInjector
    abstract DefaultEventReminderSettingsFragment contributeDefaultEventReminderSettingsFragment();

    @ContributesAndroidInjector
    abstract NewFeaturesFragment contributeNewFeaturesFragment();

    @ContributesAndroidInjector
    abstract FilesListFragment contributeFilesListFragment();

    @ContributesAndroidInjector
    abstract NetworkFilesListFragment contributeNetworkFilesListFragment();

    @ContributesAndroidInjector
    abstract AttachmentFileOptionsFragment contributesAttachmentOptionsFragment();

    /**
     * None of these methods carries a scope annotation, so objects built inside each subcomponent
     * have no scope and are rebuilt at each injection.
     */
    @ContributesAndroidInjector
    abstract GlobalSearchDrilldownFragment contributeGlobalSearchDrillDownFragment();

    @ContributesAndroidInjector
    abstract GlobalSearchResultsFragment contributeGlobalSearchResultsFragment();

    @ContributesAndroidInjector
    abstract BirthdaysFragment contributeBirthdaysFragment();

    @ContributesAndroidInjector
    abstract CommentsListFragment contributeCommentsListFragment();

    @ContributesAndroidInjector
    abstract ConversationsListFragment contributeConversationsListFragment();

    /**
     * DebugFragment is listed like the rest, so its entry is present wherever this module is
     * installed.
     */
    @ContributesAndroidInjector
    abstract DebugFragment contributeDebugFragment();

    @ContributesAndroidInjector
    abstract MoreMenuFragment contributeMoreMenuFragment();

    @ContributesAndroidInjector
    abstract PeopleListFragment contributePeopleListFragment();

    @ContributesAndroidInjector
    abstract GroupSelectionFragment contributeGroupSelectionFragment();

    @ContributesAndroidInjector
    abstract WebViewFragment contributeWebViewFragment();

    /**
     * To support a new fragment, add one more method with the fragment as its return type. The
     * fragment must still ask for injection itself, through dagger.android's inject call or a base
     * class that makes that call.
     */
    @ContributesAndroidInjector
    abstract ExternalAppRouterFragment contributeExternalAppRouterFragment();
}
