/*
 * Drives a PrivacyStatementView through a fixed order of calls: setParameters, then bindView, then
 * initialize. setParameters must come first, or the lateinit fields throw. On initialize, the
 * statement passed in is shown at once, and the current statement is then fetched for the same
 * network. A fetched statement is redisplayed when its version differs or a refresh forced the
 * fetch, and it then replaces the held statement. Acceptance is reported when the previously held
 * version is not accepted locally.
 */
package com.vallelix.feature.legaldocuments

import com.vallelix.feature.legaldocuments.usecase.AcceptPrivacyStatementUseCase
import com.vallelix.feature.legaldocuments.usecase.GetPrivacyStatementUseCase
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.usecase.StringProvider
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

class PrivacyStatementPresenter @Inject constructor(
        private val getPrivacyStatementUseCase: GetPrivacyStatementUseCase,
        private val acceptPrivacyStatementUseCase: AcceptPrivacyStatementUseCase,
        private val stringProvider: StringProvider,
        private val sharedStorageUtils: SharedStorageUtils
) {

    private lateinit var networkEid: String
    private lateinit var privacyStatement: PrivacyStatementResponse

    private var view: PrivacyStatementView? = null

    fun bindView(view: PrivacyStatementView) {
        this.view = view
    }

    fun unbindView() {
        this.view = null
    }

    fun setParameters(networkEid: String, precondition: PrivacyStatementResponse) {
        this.networkEid = networkEid
        this.privacyStatement = precondition
    }

    fun initialize() {
        // Does nothing while no view is bound.
        view?.let {
            displayDocument(privacyStatement)
            loadCurrentPrivacyStatement()
        }
    }

    private fun acceptPrivacyStatement(privacyStatement: PrivacyStatementResponse) {
        val version = privacyStatement.version ?: return
        acceptPrivacyStatementUseCase.acceptPrivacyStatement(networkEid, version)
    }

    private fun displayDocument(privacyStatement: PrivacyStatementResponse) {
        view?.apply {
            showPageTitle(getTitle(privacyStatement))
            // A statement without a URL only updates the page title.
            privacyStatement.url?.let { displayDocument(it) }
        }
    }

    private fun loadCurrentPrivacyStatement(forced: Boolean = false) {
        getPrivacyStatementUseCase.getCurrentPrivacyStatement(networkEid, object : GetPrivacyStatementUseCase.Listener {
            override fun onSuccess(privacyStatement: PrivacyStatementResponse?) {
                // A null result leaves both the display and the held statement unchanged.
                if (privacyStatement == null) return

                // For example, held version "2" and fetched "3" trigger a redisplay. An identical
                // version is redisplayed only when onRefresh forced the load.
                if (privacyStatement.version != this@PrivacyStatementPresenter.privacyStatement.version || forced) {
                    displayDocument(privacyStatement)
                }

                // Checks the held statement, before it is overwritten below, but reports
                // acceptance for the fetched one.
                if (!isPrivacyStatementAcceptedLocally(this@PrivacyStatementPresenter.privacyStatement)) {
                    acceptPrivacyStatement(privacyStatement)
                }

                // Replaced last, so the checks above compare against the earlier statement, and
                // later loads compare against this one.
                this@PrivacyStatementPresenter.privacyStatement = privacyStatement
            }

            override fun onFailure() {
                showFailedToLoad()
            }
        })
    }

    fun onBackPressed() {
        view?.close(networkEid)
    }

    fun onRefresh() {
        loadCurrentPrivacyStatement(true)
    }

    fun onPageLoaded() {
        view?.hideRefreshing()
    }

    fun onFailedToLoadDocument() {
        showFailedToLoad()
    }

    private fun showFailedToLoad() {
        // Uses the held statement, which is the fetched one once any fetch has succeeded.
        val title = getTitle(privacyStatement)
        view?.showMessageFailedToLoad(stringProvider.getFailedToLoadTermsMessage(title))
    }

    private fun getTitle(privacyStatement: PrivacyStatementResponse?): String =
            privacyStatement?.name?.takeIf { it.isNotEmpty() } ?: stringProvider.getPrivacyStatementLabel()

    private fun isPrivacyStatementAcceptedLocally(privacyStatement: PrivacyStatementResponse?) =
            sharedStorageUtils.isPrivacyStatementAcceptedLocally(privacyStatement?.version)
}
