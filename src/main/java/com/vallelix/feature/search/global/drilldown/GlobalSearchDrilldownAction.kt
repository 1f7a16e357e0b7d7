/*
 * Lists the actions the global search drilldown screen can send: opening an item's detail,
 * submitting a query, subscribing, loading and paging results, and opening feedback.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.SearchItemUiModel

sealed class GlobalSearchDrilldownAction {

    data class NavigateToDetail(val searchItemUiModel: SearchItemUiModel, val networkEid: String) :
        GlobalSearchDrilldownAction()

    data class SubmitQuery(val query: String?) : GlobalSearchDrilldownAction()

    data class Subscribe(val type: SearchItemUiModel.SearchItemType, val networkEid: String) :
        GlobalSearchDrilldownAction()

    data class Load(val networkEid: String, val type: SearchItemUiModel.SearchItemType) : GlobalSearchDrilldownAction()

    /**
     * offset tells the receiver where the next page of results begins for this network and item
     * type.
     */
    data class LoadMore(val networkEid: String, val type: SearchItemUiModel.SearchItemType, val offset: Int) :
        GlobalSearchDrilldownAction()

    object NavigateToFeedback : GlobalSearchDrilldownAction()
}
