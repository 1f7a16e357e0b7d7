/*
 * Registers view model classes with Dagger so that a map from view model class to view model can
 * be assembled at compile time, and binds VallelixViewModelFactory as the
 * ViewModelProvider.Factory that callers ask for. Every abstract method here has one parameter and
 * no body, and Dagger reads its annotations rather than calling it, which is why the class
 * suppresses unused warnings. Each @IntoMap method adds one entry whose key is the class named in
 * @ViewModelKey and whose value is the parameter, upcast to ViewModel. There is no call order to
 * keep: the graph is checked and generated at compile time, and where an entry sits in this file
 * has no effect on lookup.
 */
package com.vallelix.dagger.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.vallelix.dagger.ViewModelKey
import com.vallelix.feature.activation.ActivateAccountViewModel
import com.vallelix.feature.activitycontrol.LockoutViewModel
import com.vallelix.feature.birthdays.BirthdaysViewModel
import com.vallelix.feature.compose.event.ComposeEventViewModel
import com.vallelix.feature.compose.message.ComposeMessageViewModel
import com.vallelix.feature.compose.news.ComposeNewsViewModel
import com.vallelix.feature.compose.poll.ComposePollViewModel
import com.vallelix.feature.conversations.list.ConversationsListViewModel
import com.vallelix.feature.conversations.thread.ConversationThreadViewModel
import com.vallelix.feature.emailconfirmation.EmailConfirmationViewModel
import com.vallelix.feature.event.detail.EventDetailViewModel
import com.vallelix.feature.featureannouncements.FeatureAnnouncementsViewModel
import com.vallelix.feature.featureannouncements.newfeatures.NewFeaturesViewModel
import com.vallelix.feature.file.list.FilesListViewModel
import com.vallelix.feature.filepreview.AttachmentOptionsViewModel
import com.vallelix.feature.filepreview.FilePreviewViewModel
import com.vallelix.feature.groupselection.GroupSelectionViewModel
import com.vallelix.feature.journeys.JourneyBannerViewModel
import com.vallelix.feature.journeys.center.JourneyCenterViewModel
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.journeys.list.JourneyListViewModel
import com.vallelix.feature.journeys.overview.JourneyOverviewViewModel
import com.vallelix.feature.journeys.page.JourneyPagerViewModel
import com.vallelix.feature.legaldocuments.TermsOfUseViewModel
import com.vallelix.feature.moremenu.MoreMenuViewModel
import com.vallelix.feature.moremenu.navigation.apps.ExternalAppRouterViewModel
import com.vallelix.feature.news.detail.NewsDetailViewModel
import com.vallelix.feature.news.list.NewsListViewModel
import com.vallelix.feature.options.group.GroupOptionsViewModel
import com.vallelix.feature.options.message.MessageOptionsViewModel
import com.vallelix.feature.people.peoplelist.PeopleListViewModel
import com.vallelix.feature.poll.PollDetailViewModel
import com.vallelix.feature.search.SearchViewModel
import com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownViewModel
import com.vallelix.feature.search.global.results.GlobalSearchResultsViewModel
import com.vallelix.feature.selectnetwork.SelectNetworkViewModel
import com.vallelix.feature.settings.dnd.DndViewModel
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsViewModel
import com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsViewModel
import com.vallelix.feature.settings.notification.NotificationSettingsViewModel
import com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsViewModel
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsViewModel
import com.vallelix.feature.settings.privacy.PrivacySettingsViewModel
import com.vallelix.feature.settings.profile.ProfileSettingsViewModel
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionViewModel
import com.vallelix.feature.tasks.assignees.TaskAssigneesListViewModel
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterViewModel
import com.vallelix.feature.tasks.tags.SelectTagsViewModel
import com.vallelix.feature.threads.ThreadDetailViewModel
import com.vallelix.feature.user.list.UserListViewModel
import com.vallelix.ui.activities.GroupActivityViewModel
import com.vallelix.ui.activities.MainActivityViewModel
import com.vallelix.ui.activities.custompage.CustomPageViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.VallelixViewModelFactory
import com.vallelix.viewmodel.chatsettings.ChatSettingsViewModel
import com.vallelix.viewmodel.comments.CommentsListViewModel
import com.vallelix.viewmodel.conversation.ConversationViewModel
import com.vallelix.viewmodel.edithistory.EditHistoryViewModel
import com.vallelix.viewmodel.featured.FeaturedViewModelCo
import com.vallelix.viewmodel.groups.GroupsListViewModel
import com.vallelix.viewmodel.platformannouncement.PlatformAnnouncementViewModel
import com.vallelix.viewmodel.recipients.MessageRecipientsListViewModel
import com.vallelix.viewmodel.selectusers.SelectUsersViewModel
import com.vallelix.viewmodel.tasks.ComposeTaskViewModel
import com.vallelix.viewmodel.tasks.TaskDetailViewModel
import com.vallelix.viewmodel.tasks.TasksViewModel
import com.vallelix.viewmodel.timeline.TimelineViewModel
import com.vallelix.viewmodel.update.UpdateDetailViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Module that binds view models into a multibinding map used by the view model factory.
 */
@Module
@Suppress("unused")
abstract class ViewModelModule {
    /**
     * The factory is bound by interface so callers ask for ViewModelProvider.Factory and receive
     * VallelixViewModelFactory; Dagger must be able to construct that class, and only one Factory
     * binding may exist in the component or the graph fails to compile.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: VallelixViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(MainActivityViewModel::class)
    abstract fun bindMainActivityViewModel(viewModel: MainActivityViewModel): ViewModel

    /**
     * A Dagger map multibinding rejects duplicate keys at compile time, so a second method keyed
     * EmailConfirmationViewModel::class, in this module or in any other module of the same
     * component, breaks the build rather than replacing this entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(EmailConfirmationViewModel::class)
    abstract fun bindEmailConfirmationViewModel(viewModel: EmailConfirmationViewModel): ViewModel

    /**
     * Entries are independent of each other; deleting this method only removes the
     * GroupActivityViewModel key from the map, and every other entry is unaffected.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GroupActivityViewModel::class)
    abstract fun bindGroupActivityViewModel(viewModel: GroupActivityViewModel): ViewModel

    /**
     * Keys compare as class objects, not by name, so GroupOptionsViewModel and
     * GroupSelectionViewModel can never collide; only the same class used twice would.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GroupOptionsViewModel::class)
    abstract fun bindGroupOptionsViewModel(viewModel: GroupOptionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GroupSelectionViewModel::class)
    abstract fun bindGroupSelectionViewModel(viewModel: GroupSelectionViewModel): ViewModel

    /**
     * SearchViewModel, GlobalSearchResultsViewModel and GlobalSearchDrilldownViewModel are three
     * separate keys, so asking for one never yields an instance of another.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    abstract fun bindSearchViewModel(viewModel: SearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GlobalSearchResultsViewModel::class)
    abstract fun bindGlobalSearchResultsViewModel(viewModel: GlobalSearchResultsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UserListViewModel::class)
    abstract fun bindUserListViewModel(viewModel: UserListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ActivateAccountViewModel::class)
    abstract fun bindActivateAccountViewModel(viewModel: ActivateAccountViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MoreMenuViewModel::class)
    abstract fun bindMoreMenuViewModel(viewModel: MoreMenuViewModel): ViewModel

    /**
     * Each task screen view model (list, detail, compose, sort and filter, assignees, tags) has
     * its own key, so nothing in this module makes them share state.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TasksViewModel::class)
    abstract fun bindTasksViewModel(viewModel: TasksViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaskDetailViewModel::class)
    abstract fun bindTaskDetailViewModel(viewModel: TaskDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewsListViewModel::class)
    abstract fun bindNewsListViewModel(viewModel: NewsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewsDetailViewModel::class)
    abstract fun bindNewsDetailViewModel(viewModel: NewsDetailViewModel): ViewModel

    /**
     * Dagger does not use method names to identify a binding, so the Co suffix has no effect; the
     * entry is defined only by the ComposeNewsViewModel key and parameter type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ComposeNewsViewModel::class)
    abstract fun bindComposeNewsViewModelCo(viewModel: ComposeNewsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TimelineViewModel::class)
    abstract fun bindTimelineViewModel(viewModel: TimelineViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EditHistoryViewModel::class)
    abstract fun bindEditHistoryViewModel(viewModel: EditHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectUsersViewModel::class)
    abstract fun bindSelectUsersViewModel(viewModel: SelectUsersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ComposeTaskViewModel::class)
    abstract fun bindComposeTaskViewModel(viewModel: ComposeTaskViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaskSortAndFilterViewModel::class)
    abstract fun bindTaskSortAndFilterViewModel(viewModel: TaskSortAndFilterViewModel): ViewModel

    /**
     * The method name differs from TaskAssigneesListViewModel, but because no code calls it,
     * renaming it is harmless; changing the key class instead would move the entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TaskAssigneesListViewModel::class)
    abstract fun bindAssigneeListViewModel(viewModel: TaskAssigneesListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectTagsViewModel::class)
    abstract fun bindSelectTagsViewModel(viewModel: SelectTagsViewModel): ViewModel

    /**
     * Being internal, this method is visible only within its Kotlin module, which is enough for
     * Dagger because its generated code for this module is compiled in that same module.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BirthdaysViewModel::class)
    internal abstract fun bindBirthdaysViewModel(viewModel: BirthdaysViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CustomPageViewModel::class)
    abstract fun bindCustomPageViewModel(viewModel: CustomPageViewModel): ViewModel

    /**
     * ConversationsListViewModel, ConversationThreadViewModel and ConversationViewModel are keyed
     * separately, so each screen gets its own view model class from the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ConversationsListViewModel::class)
    abstract fun bindConversationsListViewModel(viewModel: ConversationsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConversationThreadViewModel::class)
    abstract fun bindConversationThreadViewModel(viewModel: ConversationThreadViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FilesListViewModel::class)
    abstract fun bindFilesListViewModel(viewModel: FilesListViewModel): ViewModel

    /**
     * This entry is for ComposeMessageViewModel; the news, poll, event and task compose view
     * models each have their own keys, so the general name of this method covers only messages.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ComposeMessageViewModel::class)
    abstract fun bindComposeViewModel(viewModel: ComposeMessageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConversationViewModel::class)
    abstract fun bindConversationViewModel(viewModel: ConversationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MessageOptionsViewModel::class)
    abstract fun bindMessageOptionsViewModel(viewModel: MessageOptionsViewModel): ViewModel

    /**
     * Internal for the same reason as the BirthdaysViewModel binding; a public method here would
     * still work for Dagger but would widen the method's visibility.
     */
    @Binds
    @IntoMap
    @ViewModelKey(EventDetailViewModel::class)
    internal abstract fun bindEventDetailViewModel(viewModel: EventDetailViewModel): ViewModel

    /**
     * EventReminderSettingsViewModel and DefaultEventReminderSettingsViewModel are keyed apart, so
     * a request for one never returns the other.
     */
    @Binds
    @IntoMap
    @ViewModelKey(EventReminderSettingsViewModel::class)
    abstract fun bindEventReminderViewModel(viewModel: EventReminderSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatSettingsViewModel::class)
    abstract fun bindChatSettingsViewModel(viewModel: ChatSettingsViewModel): ViewModel

    /**
     * FilePreviewViewModel and AttachmentOptionsViewModel come from the same package but are two
     * entries; removing either leaves the other intact.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FilePreviewViewModel::class)
    abstract fun bindFilePreviewViewModel(viewModel: FilePreviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AttachmentOptionsViewModel::class)
    abstract fun bindAttachmentOptionsViewModel(viewModel: AttachmentOptionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PollDetailViewModel::class)
    abstract fun bindPollDetailViewModel(viewModel: PollDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FragmentBridgeViewModel::class)
    abstract fun bindFragmentBridgeViewModel(viewModel: FragmentBridgeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DndViewModel::class)
    abstract fun bindDndViewModel(viewModel: DndViewModel): ViewModel

    /**
     * FeaturedViewModelCo is used both as the key and as the parameter type, so this entry keeps
     * the key and the value consistent.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FeaturedViewModelCo::class)
    abstract fun bindFeaturedCoViewModel(viewModel: FeaturedViewModelCo): ViewModel

    /**
     * The notification settings, diagnostics and per-group notification settings view models are
     * three separate keys, so each screen resolves its own class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NotificationSettingsViewModel::class)
    abstract fun bindNotificationSettingsViewModel(viewModel: NotificationSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NotificationsDiagnosticsViewModel::class)
    abstract fun bindNotificationsDiagnosticsViewModel(viewModel: NotificationsDiagnosticsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GroupNotificationSettingsViewModel::class)
    abstract fun bindGroupNotificationSettingsViewModel(viewModel: GroupNotificationSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ComposePollViewModel::class)
    abstract fun bindComposePollViewModel(viewModel: ComposePollViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ComposeEventViewModel::class)
    abstract fun bindComposeEventViewModel(viewModel: ComposeEventViewModel): ViewModel

    /**
     * ExternalAppRouterViewModel is bound like the others; its constructor dependencies must be
     * available in this component, or the whole map fails to compile.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ExternalAppRouterViewModel::class)
    abstract fun bindExternalAppRouterViewModel(viewModel: ExternalAppRouterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CommentsListViewModel::class)
    abstract fun bindCommentsListViewModel(viewModel: CommentsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileSettingsViewModel::class)
    abstract fun bindProfileSettingsViewModel(viewModel: ProfileSettingsViewModel): ViewModel

    /**
     * Internal like the birthdays and event detail bindings, so it can be seen only within this
     * Kotlin module.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PronounSelectionViewModel::class)
    internal abstract fun bindPronounSelectionViewModel(viewModel: PronounSelectionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PrivacySettingsViewModel::class)
    abstract fun bindPrivacySettingsViewModel(viewModel: PrivacySettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PeopleListViewModel::class)
    abstract fun bindPeopleListViewModel(viewModel: PeopleListViewModel): ViewModel

    /**
     * PeopleListViewModel, GroupsListViewModel and MessageRecipientsListViewModel are unrelated
     * keys despite their similar list names.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GroupsListViewModel::class)
    abstract fun bindGroupsListViewModel(viewModel: GroupsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MessageRecipientsListViewModel::class)
    abstract fun bindMessageRecipientsListViewModel(viewModel: MessageRecipientsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TermsOfUseViewModel::class)
    abstract fun bindTermsOfUseViewModel(viewModel: TermsOfUseViewModel): ViewModel

    /**
     * SelectNetworkViewModel sits in the same map as every other view model, so no separate
     * factory or module is needed to create it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SelectNetworkViewModel::class)
    abstract fun bindSelectNetworkViewModel(viewModel: SelectNetworkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DefaultEventReminderSettingsViewModel::class)
    abstract fun bindDefaultEventReminderSettingsViewModel(viewModel: DefaultEventReminderSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GlobalSearchDrilldownViewModel::class)
    abstract fun bindGlobalSearchDrilldownViewModel(viewModel: GlobalSearchDrilldownViewModel): ViewModel

    /**
     * Because the map holds every entry from this module, an error in LockoutViewModel's
     * dependencies stops the whole component from compiling, not only this screen.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LockoutViewModel::class)
    abstract fun bindLockoutViewModel(viewModel: LockoutViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpdateDetailViewModel::class)
    abstract fun bindUpdateDetailViewModel(viewModel: UpdateDetailViewModel): ViewModel

    /**
     * PlatformAnnouncementViewModel, FeatureAnnouncementsViewModel and NewFeaturesViewModel are
     * three distinct keys even though they share a theme.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PlatformAnnouncementViewModel::class)
    abstract fun bindPlatformAnnouncementViewModel(viewModel: PlatformAnnouncementViewModel): ViewModel

    /**
     * The singular method name does not affect the key; the entry is stored under
     * FeatureAnnouncementsViewModel, the class named in the annotation.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FeatureAnnouncementsViewModel::class)
    abstract fun bindFeatureAnnouncementViewModel(viewModel: FeatureAnnouncementsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewFeaturesViewModel::class)
    abstract fun bindNewFeaturesViewModel(viewModel: NewFeaturesViewModel): ViewModel

    /**
     * The six journey view models (center, list, detail, overview, banner, pager) each get their
     * own entry; none of them is bound through another.
     */
    @Binds
    @IntoMap
    @ViewModelKey(JourneyCenterViewModel::class)
    abstract fun bindJourneyCenterViewModel(viewModel: JourneyCenterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(JourneyListViewModel::class)
    abstract fun bindJourneyListViewModel(viewModel: JourneyListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(JourneyDetailViewModel::class)
    abstract fun bindJourneyDetailViewModel(viewModel: JourneyDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(JourneyOverviewViewModel::class)
    abstract fun bindJourneyOverviewViewModel(viewModel: JourneyOverviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(JourneyBannerViewModel::class)
    abstract fun bindJourneyBannerViewModel(viewModel: JourneyBannerViewModel): ViewModel

    /**
     * JourneyPagerViewModel is looked up only by its own class key, so a pager holding several
     * journey pages does not receive the detail or overview view models from this entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(JourneyPagerViewModel::class)
    abstract fun bindJourneyPagerViewModel(viewModel: JourneyPagerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ThreadDetailViewModel::class)
    abstract fun bindThreadDetailViewModel(viewModel: ThreadDetailViewModel): ViewModel
}
