package com.vallelix.feature.user.list

import androidx.fragment.app.Fragment
import com.vallelix.ui.fragments.ViewPagerAdapter.ViewPagerDelegate
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType

/**
 * The pages of the people screen: the whole network and, where the user has one, the
 * organization (business unit) list.
 */
internal class ConfigureListsTabs(
    private val tabDescriptors: List<TabDescriptor>,
    private val networkEid: String
) : ViewPagerDelegate {

    /**
     * One page per descriptor, so the order of tabDescriptors is the tab order.
     */
    override fun getCount(): Int = tabDescriptors.size

    /**
     * Only BUSINESS_UNIT gets the organization list; every other collection type falls back to the
     * whole-network list.
     */
    override fun createFragment(position: Int): Fragment =
        when (tabDescriptors[position].collectionType) {
            UsersCollectionType.BUSINESS_UNIT -> UserListFragment.getBusinessUnitInstance(networkEid)
            else -> UserListFragment.getNetworkUsersInstance(networkEid)
        }

    override fun getName(position: Int): String = tabDescriptors[position].name
}
