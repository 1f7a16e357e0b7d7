/*
 * Builds the tab layout and title for a screen that shows one or more user lists, choosing the
 * layout from the collection type and, for the default type, from the network's subscription and
 * business-unit groups. The expected order is bindView, then setParameters, then initialize.
 * initialize stores the chosen TabDescriptor list and passes it to the view with networkEid.
 * Later, onTitleCountUpdated rewrites one tab's title from a count and renames the stored
 * descriptor so both stay in step. Every view call is null-safe, so calls made after unbind reach
 * no view.
 */
package com.vallelix.feature.user.list

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.GetMyGroupsUseCase
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import java.text.NumberFormat
import javax.inject.Inject

class UserListContainerPresenter @Inject constructor(
    private val networkUseCase: GetNetworkUseCase,
    private val groupsUseCase: GetMyGroupsUseCase,
    private val groupTypesUseCase: GetGroupTypesUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
    private val stringProvider: StringProvider,
    private val numberFormat: NumberFormat,
    private val logger: Logger,
) {

    private var view: UserListContainerView? = null
    /**
     * Null until initialize runs; kept so onTitleCountUpdated can rename descriptors in place.
     */
    private var tabDescriptors: List<TabDescriptor>? = null

    /**
     * Calling initialize or onTitleCountUpdated before setParameters throws
     * UninitializedPropertyAccessException when collectionType is read.
     */
    private lateinit var networkEid: String
    private var parentEid: String? = null
    private lateinit var collectionType: UsersCollectionType
    /**
     * setParameters never resets this, so new parameters passed after the first initialize do not
     * rebuild the tabs.
     */
    private var isInitialized = false
    /**
     * Starting counts for tab titles, read before any list reports its own count; a missing key
     * counts as 0.
     */
    private var tabTotals: Map<UsersCollectionType, Int> = mapOf()

    fun bindView(view: UserListContainerView) {
        this.view = view
    }

    fun unbind() {
        view = null
    }

    @JvmOverloads
    fun setParameters(
        collectionType: UsersCollectionType,
        parentEid: String?,
        tabTotals: Map<UsersCollectionType, Int> = mapOf()
    ) {
        // Throws NullPointerException if storage holds no network eid.
        this.networkEid = sharedStorageUtils.getNetworkEid()!!
        this.parentEid = parentEid
        this.collectionType = collectionType
        this.tabTotals = tabTotals
    }

    fun initialize() {
        if (isInitialized) return

        // Types not listed here fall back to the generic people title.
        val titleRes = when (collectionType) {
            UsersCollectionType.LIKERS -> stringProvider.getLikersTitle()
            UsersCollectionType.NEWS_READERS -> stringProvider.getReadersTitle()
            UsersCollectionType.NEWS_ACKNOWLEDGERS -> stringProvider.getAcknowledgersTitle()
            UsersCollectionType.TASK_COMPLETED -> stringProvider.getTaskAssigneesTitle()
            else -> stringProvider.getPeopleTitle()
        }
        view?.setTitle(titleRes)

        when (collectionType) {
            UsersCollectionType.LIKERS -> configureLikersTab()
            UsersCollectionType.NEWS_READERS -> configureReadersTab()
            UsersCollectionType.NEWS_ACKNOWLEDGERS -> configureAcknowledgersTab()
            UsersCollectionType.TASK_COMPLETED -> configureTaskAssigneesTabs()
            else -> configureDefaultTab()
        }

        // Set only after tab setup returns, so if setup throws, a later call runs it again.
        isInitialized = true
    }

    fun onTitleCountUpdated(position: Int, count: Int) {
        // Negative counts are ignored and leave the current title in place.
        if (count < 0) return
        // Reader and acknowledger titles get this formatted string, while task titles below get
        // the raw Int.
        val formattedCount = numberFormat.format(count.toLong())

        // Position 0 is the first tab built by the matching configure method; for TASK_COMPLETED
        // that is the not-completed tab. Every other type returns here without changing anything.
        val newTitle = when (collectionType) {
            UsersCollectionType.NEWS_READERS -> {
                if (position == 0) {
                    stringProvider.getReadersReadCountTitle(formattedCount)
                } else {
                    stringProvider.getReadersUnreadCountTitle(formattedCount)
                }
            }

            UsersCollectionType.NEWS_ACKNOWLEDGERS -> {
                if (position == 0) {
                    stringProvider.getAcknowledgersCountTitle(formattedCount)
                } else {
                    stringProvider.getNotAcknowledgersCountTitle(formattedCount)
                }
            }

            UsersCollectionType.TASK_COMPLETED -> {
                if (position == 0) {
                    stringProvider.getNotCompletedTaskCountTitle(count)
                } else {
                    stringProvider.getCompletedTaskCountTitle(count)
                }
            }

            else -> return
        }

        view?.updateTabTitle(position, newTitle)

        // Does nothing before initialize, or when position is at or past the end of the tab list.
        tabDescriptors?.takeIf { position < it.size }?.get(position)?.apply {
            name = newTitle
        }
    }

    private fun configureDefaultTab() {
        val tabs = when {
            // A null network also fails this check, so an unknown network gets the same single
            // unnamed tab with the tab strip hidden.
            networkUseCase.getNetwork(networkEid)?.subscriptionType != NetworkResponse.Subscription.Type.ENTERPRISE -> {
                view?.hideTabs()
                listOf(TabDescriptor(collectionType, "", parentEid))
            }

            else -> {
                // This key is used both to look up groups and as the fallback display name.
                val groupTypeEid = "business_unit"
                val businessUnitGroups = groupsUseCase.getGroups(groupTypeEid)
                val allLabel = stringProvider.getAllLabel()

                val networkTab = TabDescriptor.ofNetwork(allLabel)

                // Two or more groups give a label built from the group type name; exactly one
                // gives that group's own name; none hides the tabs and leaves only the network
                // tab.
                val organizationTab = when {
                    businessUnitGroups.size > 1 -> {
                        view?.showTabs()
                        // Falls back to the raw group type key when no display name is known
                        val groupTypeName = groupTypesUseCase.getGroupTypeName(networkEid, groupTypeEid)
                            ?: run {
                                logger.report(
                                    "Using fallback Group type name for group type businessUnit."
                                )
                                groupTypeEid
                            }
                        TabDescriptor.ofOrganization(
                            stringProvider.getMyOrganizationLabel(groupTypeName)
                        )
                    }

                    businessUnitGroups.isNotEmpty() -> {
                        view?.showTabs()
                        TabDescriptor.ofOrganization(businessUnitGroups.first().name)
                    }

                    else -> {
                        view?.hideTabs()
                        null
                    }
                }

                if (organizationTab == null) {
                    listOf(networkTab)
                } else {
                    // The organization tab comes first, so it sits at position 0.
                    listOf(organizationTab, networkTab)
                }
            }
        }

        tabDescriptors = tabs
        tabDescriptors?.let { view?.configureLists(networkEid, it) }
    }

    private fun configureReadersTab() {
        // With no stored total, the read tab shows 0 until a count update arrives; the unread tab
        // starts with a plain title and no count.
        val readersReadCount = tabTotals[UsersCollectionType.NEWS_READERS] ?: 0
        val tabs = listOf(
            TabDescriptor.ofReadersWhoRead(
                name = stringProvider.getReadersReadCountTitle(
                    numberFormat.format(readersReadCount.toLong())
                ),
                parentEid = parentEid,
            ),
            TabDescriptor.ofReadersWhoHaveNotRead(
                name = stringProvider.getUnreadTitle(),
                parentEid = parentEid,
            ),
        )

        tabDescriptors = tabs
        view?.showTabs()
        tabDescriptors?.let { view?.configureLists(networkEid, it) }
    }

    private fun configureAcknowledgersTab() {
        // Same pattern as the readers tabs: the acknowledged tab shows a count, defaulting to 0,
        // and the other tab starts with a plain title.
        val readersAckCount = tabTotals[UsersCollectionType.NEWS_ACKNOWLEDGERS] ?: 0
        val tabs = listOf(
            TabDescriptor.ofReadersWhoAcknowledged(
                name = stringProvider.getAcknowledgersCountTitle(
                    numberFormat.format(readersAckCount.toLong())
                ),
                parentEid = parentEid,
            ),
            TabDescriptor.ofReadersWhoHaveNotAcknowledged(
                name = stringProvider.getNotAcknowledgersTitle(),
                parentEid = parentEid
            ),
        )

        tabDescriptors = tabs
        view?.showTabs()
        tabDescriptors?.let { view?.configureLists(networkEid, it) }
    }

    private fun configureTaskAssigneesTabs() {
        // The not-completed tab is listed first, which matches position 0 in onTitleCountUpdated.
        val taskCompletedCount = tabTotals[UsersCollectionType.TASK_COMPLETED] ?: 0
        val taskNotCompletedCount = tabTotals[UsersCollectionType.TASK_NOT_COMPLETED] ?: 0
        val tabs = listOf(
            TabDescriptor.ofAssigneesNotCompleted(
                name = stringProvider.getNotCompletedTaskCountTitle(taskNotCompletedCount),
                parentEid = parentEid,
            ),
            TabDescriptor.ofAssigneesCompleted(
                name = stringProvider.getCompletedTaskCountTitle(taskCompletedCount),
                parentEid = parentEid,
            )
        )

        tabDescriptors = tabs
        view?.showTabs()
        tabDescriptors?.let { view?.configureLists(networkEid, it) }
    }

    private fun configureLikersTab() {
        // A single unnamed tab, so the tab strip is hidden.
        val tabs = listOf(TabDescriptor(collectionType = UsersCollectionType.LIKERS, name = "", parentEid = parentEid))

        tabDescriptors = tabs
        view?.hideTabs()
        tabDescriptors?.let { view?.configureLists(networkEid, it) }
    }
}
