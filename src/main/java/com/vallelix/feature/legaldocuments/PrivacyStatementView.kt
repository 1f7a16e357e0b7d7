/*
 * Callbacks to show a document URL, close with an optional network id, set the title, report
 * failure, and stop refreshing.
 */
package com.vallelix.feature.legaldocuments

/**
 * What PrivacyStatementPresenter asks of its screen.
 */
interface PrivacyStatementView {
    fun displayDocument(documentUrl: String)
    fun close(networkEid: String?)
    fun showPageTitle(name: String)
    fun showMessageFailedToLoad(errorMessage: String)
    fun hideRefreshing()
}
