package com.vallelix.ui.activities.custompage

import com.vallelix.viewmodel.rx.Action

/**
 * Actions that drive loading of a custom page, keyed by network.
 */
sealed class PageAction : Action {
    /**
     * Action for loading a Custom Page.
     */
    data class LoadDynamicPage(val networkEid: String, val pageRequest: PageRequest) : PageAction()
}
