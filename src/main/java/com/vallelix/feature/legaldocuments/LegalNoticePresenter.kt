/*
 * Decides what the legal notice screen shows. It first displays the notice it was given, then
 * fetches the current one for the network and shows that instead on success. setParameters must
 * run before initialize. The view is non-null only between bindView and unbindView, and every view
 * call is skipped while it is null.
 */
package com.vallelix.feature.legaldocuments

import com.vallelix.feature.legaldocuments.usecase.GetLegalNoticeUseCase
import com.vallelix.module.data.model.api.response.LegalNoticeResponse
import com.vallelix.usecase.StringProvider
import javax.inject.Inject

/**
 * Show last version of legal notice otherwise the version from the current representation
 */
class LegalNoticePresenter @Inject constructor(
    private val getLegalNoticeUseCase: GetLegalNoticeUseCase,
    private val stringProvider: StringProvider
) {
    private var view: LegalNoticeView? = null
    /**
     * Reading this before setParameters throws, because it is lateinit.
     */
    private lateinit var legalNotice: LegalNoticeResponse
    private var networkEid: String? = null

    fun bindView(view: LegalNoticeView) {
        this.view = view
    }

    fun unbindView() {
        view = null
    }

    fun setParameters(networkEid: String, precondition: LegalNoticeResponse) {
        this.networkEid = networkEid
        this.legalNotice = precondition
    }

    fun initialize() {
        // This does nothing while unbound, so a snackbar retry that arrives after onStop is
        // dropped.
        if (view != null) {
            displayDocument(legalNotice)
            loadCurrentLegalNotice()
        }
    }

    private fun displayDocument(legalNotice: LegalNoticeResponse) {
        view?.also { view ->
            view.showPageTitle(getTitle(legalNotice))
            // A notice without a url still sets the title but loads no page.
            legalNotice.url?.let { url ->
                view.displayDocument(url)
            }
        }
    }

    private fun loadCurrentLegalNotice() {
        // Without a network id there is no fetch, and the passed-in notice stays shown.
        val networkEid = networkEid ?: return

        getLegalNoticeUseCase.getCurrentLegalNotice(
            networkEid,
            object : GetLegalNoticeUseCase.Listener {
                override fun onSuccess(response: LegalNoticeResponse?) {
                    // A null response keeps the current document and title.
                    if (response == null) return
                    displayDocument(response)
                    // The new notice is stored so later failure messages and retries use it.
                    legalNotice = response
                }

                override fun onFailure() {
                    showFailedToLoad()
                }
            }
        )
    }

    fun onBackPressed() {
        view?.close(networkEid)
    }

    fun onRefresh() {
        // A refresh fetches again without redisplaying the stored notice. The spinner stops only
        // when the web view reports that a page finished.
        loadCurrentLegalNotice()
    }

    fun onPageLoaded() {
        view?.hideRefreshing()
    }

    fun onFailedToLoadDocument() {
        showFailedToLoad()
    }

    private fun showFailedToLoad() {
        val title = getTitle(legalNotice)
        view?.showMessageFailedToLoad(stringProvider.getFailedToLoadTermsMessage(title))
    }

    private fun getTitle(legalNotice: LegalNoticeResponse?): String {
        // A null or empty name falls back to the label; for example "" gives
        // getLegalNoticeLabel(), while "Terms" stays "Terms".
        return legalNotice?.name?.takeIf { it.isNotEmpty() } ?: stringProvider.getLegalNoticeLabel()
    }
}
