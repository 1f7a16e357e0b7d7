/*
 * Shows a legal notice in a web view and leaves every decision to LegalNoticePresenter. The start
 * intent built by getStartIntent carries a network id and a parcelled LegalNoticeResponse, and
 * onCreate hands both to the presenter. The presenter is bound and initialized in every onStart
 * and unbound in onStop, so it only calls back while the screen is started. Swipe-to-refresh, the
 * home arrow, back presses and web view page events all go to the presenter. The presenter answers
 * through LegalNoticeView calls that load a URL, set the title, show a retry snackbar, stop the
 * refresh spinner or finish the activity.
 */
package com.vallelix.feature.legaldocuments

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.vallelix.extensions.makeSnackbar
import com.vallelix.module.data.model.api.response.LegalNoticeResponse
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import im.delight.android.webview.AdvancedWebView
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityExternalWebAppBinding

/**
 * Activity where the Legal notice document is shown
 */
class LegalNoticeActivity : AppCompatActivity(), LegalNoticeView, SwipeRefreshLayout.OnRefreshListener, AdvancedWebView.Listener {

    private lateinit var binding: ActivityExternalWebAppBinding

    @Inject
    lateinit var presenter: LegalNoticePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the presenter field is set before any lifecycle
        // code reads it.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        // Both extras are required: the !! throws if the activity was started without the intent
        // from getStartIntent.
        val networkEid = intent.getStringExtra("NETWORK_EID")!!
        val legalNotice: LegalNoticeResponse = intent.getParcelableExtra(LEGAL_NOTICE_KEY)!!
        // This must run before onStart, because initialize reads the lateinit notice stored here.
        presenter.setParameters(networkEid, legalNotice)

        binding = ActivityExternalWebAppBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Page callbacks from the web view drive hideRefreshing and the failure snackbar.
        binding.webView.setListener(this, this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The toolbar up arrow behaves like back, and the presenter decides how the screen
            // closes.
            presenter.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.bindView(this)
        // Initializing on every start shows the document again after the user returns from the
        // background.
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.unbindView()
    }

    /**
     * super is not called, so the activity only finishes when the presenter calls close.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    override fun displayDocument(documentUrl: String) {
        binding.webView.loadUrl(documentUrl)
    }

    override fun close(networkEid: String?) {
        // The network id is ignored here, and no result is returned to the caller.
        finish()
    }

    override fun showPageTitle(name: String) {
        supportActionBar?.title = name
    }

    override fun showMessageFailedToLoad(errorMessage: String) {
        // An indefinite snackbar stays until it is dismissed or retried. Retry reruns initialize,
        // which redisplays the stored notice and fetches it again.
        makeSnackbar(errorMessage, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.RETRY_BUTTON_TITLE) {
                presenter.initialize()
            }
            .show()
    }

    override fun hideRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Any finished page, including a reload, stops the refresh spinner through the presenter.
     */
    override fun onPageFinished(url: String?) {
        presenter.onPageLoaded()
    }

    /**
     * A web view load error shows the same failure message as a failed fetch.
     */
    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        presenter.onFailedToLoadDocument()
    }

    /**
     * The remaining listener callbacks do nothing on this screen.
     */
    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) = Unit

    override fun onExternalPageRequest(url: String?) = Unit

    override fun onPageStarted(url: String?, favicon: Bitmap?) = Unit

    companion object {
        private const val LEGAL_NOTICE_KEY = "legal_notice"

        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, legalNotice: LegalNoticeResponse): Intent {
            val intent = Intent(context, LegalNoticeActivity::class.java)

            intent.putExtra("NETWORK_EID", networkEid)
            // The cast selects the Parcelable overload of putExtra, which matches
            // getParcelableExtra in onCreate.
            intent.putExtra(LEGAL_NOTICE_KEY, legalNotice as Parcelable)

            return intent
        }
    }
}
