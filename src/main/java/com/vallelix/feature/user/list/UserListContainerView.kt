package com.vallelix.feature.user.list

/**
 * A screen that hosts one or more user lists as tabs, driven by [UserListContainerPresenter].
 */
interface UserListContainerView {
    fun setTitle(title: String)

    fun hideTabs()

    fun showTabs()

    /**
     * tabDescriptors gives one tab each, in that order.
     */
    fun configureLists(networkEid: String, tabDescriptors: List<TabDescriptor>)

    /**
     * index is the tab's position in configureLists' descriptors.
     */
    fun updateTabTitle(index: Int, title: String)
}
