/*
 * Registers each activity that can get its dependencies through dagger.android. For every abstract
 * method, Dagger generates a subcomponent and injector factory for the returned activity class.
 * These end up in the map that AppComponent's AndroidSupportInjectionModule provides. At runtime,
 * AndroidInjection.inject(activity) looks up that map by the activity's class, and the matching
 * subcomponent fills the activity's @Inject members. The subcomponents are children of
 * AppComponent, so every binding the application graph holds is available to these activities.
 * Nothing here is called by hand; the annotation processor only reads this class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.activation.ActivateAccountActivity;
import com.vallelix.feature.activitycontrol.LockoutActivity;
import com.vallelix.feature.compose.event.ComposeEventActivity;
import com.vallelix.feature.compose.message.ComposeMessageActivity;
import com.vallelix.feature.compose.news.ComposeNewsActivity;
import com.vallelix.feature.compose.poll.ComposePollActivity;
import com.vallelix.feature.conversations.thread.ConversationThreadActivity;
import com.vallelix.feature.emailconfirmation.EmailConfirmationActivity;
import com.vallelix.feature.event.detail.EventDetailActivity;
import com.vallelix.feature.featureannouncements.FeatureAnnouncementsActivity;
import com.vallelix.feature.feedback.FeedbackTransparentActivity;
import com.vallelix.feature.feedback.FeedbackWebViewActivity;
import com.vallelix.feature.filepreview.FilePreviewActivity;
import com.vallelix.feature.groupselection.GroupSelectionActivity;
import com.vallelix.feature.journeys.center.JourneyCenterActivity;
import com.vallelix.feature.journeys.detail.JourneyDetailActivity;
import com.vallelix.feature.legaldocuments.LegalNoticeActivity;
import com.vallelix.feature.legaldocuments.PrivacyStatementActivity;
import com.vallelix.feature.legaldocuments.TermsOfUseAcceptanceActivity;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.news.detail.NewsDetailActivity;
import com.vallelix.feature.news.filter.NewsFilterActivity;
import com.vallelix.feature.password.SetPasswordActivity;
import com.vallelix.feature.people.PeopleActivity;
import com.vallelix.feature.poll.PollDetailActivity;
import com.vallelix.feature.reactions.ReactionsActivity;
import com.vallelix.feature.search.SearchActivity;
import com.vallelix.feature.search.global.GlobalSearchActivity;
import com.vallelix.feature.search.global.GlobalSearchDetailActivity;
import com.vallelix.feature.settings.notification.NotificationSettingsActivity;
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsActivity;
import com.vallelix.feature.settings.privacy.PrivacySettingsActivity;
import com.vallelix.feature.settings.profile.ProfileSettingsActivity;
import com.vallelix.feature.settings.profile.selection.LanguageSelectionActivity;
import com.vallelix.feature.settings.profile.selection.PhoneIddSelectionActivity;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionActivity;
import com.vallelix.feature.tasks.assignees.TaskAssigneesListActivity;
import com.vallelix.feature.tasks.tags.SelectTagsActivity;
import com.vallelix.feature.threads.ThreadsDetailActivity;
import com.vallelix.feature.user.list.UserListActivity;
import com.vallelix.feature.user.profile.UserActivity;
import com.vallelix.ui.activities.ChatSettingsActivity;
import com.vallelix.ui.activities.ConversationActivity;
import com.vallelix.ui.activities.EditHistoryActivity;
import com.vallelix.ui.activities.ExternalWebAppActivity;
import com.vallelix.ui.activities.ForgotPasswordActivity;
import com.vallelix.ui.activities.GroupActivity;
import com.vallelix.ui.activities.InboxActivity;
import com.vallelix.ui.activities.LauncherActivity;
import com.vallelix.ui.activities.LoginActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.OrganizationActivity;
import com.vallelix.ui.activities.ProfileWithTabsActivity;
import com.vallelix.ui.activities.ReactNativeBaseActivity;
import com.vallelix.ui.activities.SamlLoginActivity;
import com.vallelix.ui.activities.SamlWebViewActivity;
import com.vallelix.ui.activities.SelectNetworkActivity;
import com.vallelix.ui.activities.SelectRecipientActivity;
import com.vallelix.ui.activities.SelectRoleActivity;
import com.vallelix.ui.activities.SelectUsersActivity;
import com.vallelix.ui.activities.UpdateDetailActivity;
import com.vallelix.ui.activities.VideoActivity;
import com.vallelix.ui.activities.WebAppActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityModule {

    /**
     * Only the return type matters for injection. The method name only names the generated holder
     * class, here ActivityModule_ContributeMainActivityInjector.
     */
    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivityInjector();

    @ContributesAndroidInjector
    abstract InboxActivity contributeInboxActivityInjector();

    /**
     * An activity with no entry here makes AndroidInjection.inject fail at runtime, because no
     * factory is bound for its class.
     */
    @ContributesAndroidInjector
    abstract ConversationActivity contributeConversationActivityInjector();

    @ContributesAndroidInjector
    abstract GroupActivity contributeGroupActivityInjector();

    /**
     * This UserActivity is the one imported from the feature.user.profile package; the import
     * decides which class gets registered.
     */
    @ContributesAndroidInjector
    abstract UserActivity contributeUserActivityInjector();

    /**
     * Two methods returning the same activity type would collide on the same map key and fail code
     * generation, so each activity appears once.
     */
    @ContributesAndroidInjector
    abstract SelectUsersActivity contributeSelectUsersActivity();

    @ContributesAndroidInjector
    abstract SelectRecipientActivity contributeSelectRecipientActivity();

    @ContributesAndroidInjector
    abstract SelectNetworkActivity contributeSelectNetworkActivityInjector();

    @ContributesAndroidInjector
    abstract ProfileWithTabsActivity contributeProfileWithTabsActivityInjector();

    @ContributesAndroidInjector
    abstract UserListActivity contributeUserListActivityInjector();

    /**
     * No scope annotation is given on any method, so bindings created inside these subcomponents
     * are unscoped.
     */
    @ContributesAndroidInjector
    abstract LoginActivity contributeLoginActivityInjector();

    @ContributesAndroidInjector
    abstract OrganizationActivity contributeOrganizationActivityInjector();

    @ContributesAndroidInjector
    abstract SamlLoginActivity contributeSamlLoginActivityInjector();

    @ContributesAndroidInjector
    abstract SamlWebViewActivity contributeSamlWebViewActivityInjector();

    @ContributesAndroidInjector
    abstract ChatSettingsActivity contributeChatSettingsActivity();

    @ContributesAndroidInjector
    abstract EditHistoryActivity contributeEditHistoryActivity();

    @ContributesAndroidInjector
    abstract ForgotPasswordActivity contributeForgotPasswordActivityInjector();

    @ContributesAndroidInjector
    abstract UpdateDetailActivity contributeUpdateDetailActivity();

    @ContributesAndroidInjector
    abstract TermsOfUseAcceptanceActivity contributeTermsOfUseAcceptanceActivityInjector();

    @ContributesAndroidInjector
    abstract PrivacyStatementActivity contributePrivacyStatementActivityInjector();

    @ContributesAndroidInjector
    abstract LegalNoticeActivity contributeLegalNoticeActivityInjector();

    /**
     * The generated holder class takes this name exactly as written:
     * ActivityModule_ContributeExternalWebAppActivityActivityInjector.
     */
    @ContributesAndroidInjector
    abstract ExternalWebAppActivity contributeExternalWebAppActivityActivityInjector();

    @ContributesAndroidInjector
    abstract WebAppActivity contributeWebAppActivityInjector();

    @ContributesAndroidInjector
    abstract LauncherActivity contributeLauncherActivityInjector();

    @ContributesAndroidInjector
    abstract SearchActivity contributeSearchActivityInjector();

    @ContributesAndroidInjector
    abstract ComposeNewsActivity contributeComposeNewsActivityInjector();

    /**
     * Generates ActivityModule_ContributeNewsFilterActivity, which declares
     * NewsFilterActivitySubcomponent and its factory.
     */
    @ContributesAndroidInjector
    abstract NewsFilterActivity contributeNewsFilterActivity();

    @ContributesAndroidInjector
    abstract ComposePollActivity contributeComposePollActivityInjector();

    /**
     * Produces ActivityModule_ContributeEmailConfirmationActivity. In that class, the nested
     * subcomponent carries the activity's name.
     */
    @ContributesAndroidInjector
    abstract EmailConfirmationActivity contributeEmailConfirmationActivity();

    /**
     * Produces ActivityModule_ContributeActivateAccountActivity. Renaming this method renames that
     * generated class.
     */
    @ContributesAndroidInjector
    abstract ActivateAccountActivity contributeActivateAccountActivity();

    /**
     * The two feedback activities get separate entries, because lookup is per exact class.
     */
    @ContributesAndroidInjector
    abstract FeedbackTransparentActivity contributeFeedbackTransparentActivity();

    @ContributesAndroidInjector
    abstract FeedbackWebViewActivity contributeFeedbackWebViewActivity();

    /**
     * The method name says UserSettings, but the registered type is ProfileSettingsActivity.
     * Injection follows the type.
     */
    @ContributesAndroidInjector
    abstract ProfileSettingsActivity contributeUserSettingsActivityInjector();

    /**
     * As above, the key is NotificationSettingsActivity, whatever the method is called.
     */
    @ContributesAndroidInjector
    abstract NotificationSettingsActivity contributeNotificationsActivityInjector();

    @ContributesAndroidInjector
    abstract GroupNotificationSettingsActivity contributeGroupNotificationSettingsActivity();

    @ContributesAndroidInjector
    abstract SetPasswordActivity contributeSetPasswordActivityInjector();

    @ContributesAndroidInjector
    abstract LanguageSelectionActivity contributeLanguageSelectionActivityInjector();

    /**
     * Generates ActivityModule_ContributePronounSelectionActivity with
     * PronounSelectionActivitySubcomponent.
     */
    @ContributesAndroidInjector
    abstract PronounSelectionActivity contributePronounSelectionActivity();

    @ContributesAndroidInjector
    abstract PhoneIddSelectionActivity contributePhoneIddSelectionActivityInjector();

    @ContributesAndroidInjector
    abstract PrivacySettingsActivity contributePrivacySettingsActivity();

    /**
     * Generates ActivityModule_ContributeComposeEventActivity for ComposeEventActivity.
     */
    @ContributesAndroidInjector
    abstract ComposeEventActivity contributeComposeEventActivity();

    @ContributesAndroidInjector
    abstract NewsDetailActivity contributeNewsDetailActivity();

    @ContributesAndroidInjector
    abstract PollDetailActivity contributePollDetailActivity();

    @ContributesAndroidInjector
    abstract JourneyDetailActivity contributeJourneyDetailActivity();

    @ContributesAndroidInjector
    abstract EventDetailActivity contributeEventDetailActivity();

    @ContributesAndroidInjector
    abstract PeopleActivity contributePeopleActivity();

    @ContributesAndroidInjector
    abstract JourneyCenterActivity contributeJourneyCenterActivity();

    /**
     * Generates ActivityModule_ContributeGroupSelectionActivity for GroupSelectionActivity.
     */
    @ContributesAndroidInjector
    abstract GroupSelectionActivity contributeGroupSelectionActivity();

    @ContributesAndroidInjector
    abstract MoreMenuNavigationActivity contributeMoreMenuNavigationActivity();

    @ContributesAndroidInjector
    abstract GlobalSearchActivity contributeGlobalSearchActivity();

    @ContributesAndroidInjector
    abstract GlobalSearchDetailActivity contributeGlobalSearchDetailActivity();

    /**
     * Generates ActivityModule_ContributeFilePreviewActivity for FilePreviewActivity.
     */
    @ContributesAndroidInjector
    abstract FilePreviewActivity contributeFilePreviewActivity();

    @ContributesAndroidInjector
    abstract LockoutActivity contributeLockoutActivity();

    /**
     * Registers FeatureAnnouncementsActivity. Its holder class is named after the method,
     * ActivityModule_ContributeFafActivity.
     */
    @ContributesAndroidInjector
    abstract FeatureAnnouncementsActivity contributeFafActivity();

    /**
     * Generates ActivityModule_ContributeConversationThreadActivity for
     * ConversationThreadActivity.
     */
    @ContributesAndroidInjector
    abstract ConversationThreadActivity contributeConversationThreadActivity();

    @ContributesAndroidInjector
    abstract SelectRoleActivity contributeSelectRoleActivity();

    @ContributesAndroidInjector
    abstract SelectTagsActivity contributeSelectTagsActivity();

    /**
     * The holder is named after the method, ActivityModule_ContributeAssigneeListActivity, while
     * its subcomponent is named after TaskAssigneesListActivity.
     */
    @ContributesAndroidInjector
    abstract TaskAssigneesListActivity contributeAssigneeListActivity();

    /**
     * Generates ActivityModule_ContributeReactionsActivity for ReactionsActivity.
     */
    @ContributesAndroidInjector
    abstract ReactionsActivity contributeReactionsActivity();

    @ContributesAndroidInjector
    abstract ComposeMessageActivity contributeComposeMessageActivity();

    /**
     * Generates ActivityModule_ContributeThreadsDetailActivity for ThreadsDetailActivity.
     */
    @ContributesAndroidInjector
    abstract ThreadsDetailActivity contributeThreadsDetailActivity();

    /**
     * Lookup uses the activity's exact runtime class, so any subclass of ReactNativeBaseActivity
     * needs its own entry to be injected.
     */
    @ContributesAndroidInjector
    abstract ReactNativeBaseActivity contributeReactNativeBaseActivity();

    /**
     * The order of methods in this class has no effect on the generated map.
     */
    @ContributesAndroidInjector
    abstract VideoActivity contributeVideoActivityInjector();
}
