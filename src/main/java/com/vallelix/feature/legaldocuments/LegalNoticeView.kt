package com.vallelix.feature.legaldocuments

/**
 * What LegalNoticePresenter asks of its screen.
 */
interface LegalNoticeView {
    fun displayDocument(documentUrl: String)
    /**
     * networkEid is nullable, so a close can happen without a network.
     */
    fun close(networkEid: String?)
    fun showPageTitle(name: String)
    fun showMessageFailedToLoad(errorMessage: String)
    fun hideRefreshing()
}
