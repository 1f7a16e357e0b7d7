/*
 * Shows the privacy statement in a web view and, when closed, returns RESULT_OK with the network
 * id to the caller. The start intent from getStartIntent carries the network id and a parcelled
 * PrivacyStatementResponse. onCreate passes both to PrivacyStatementPresenter before the presenter
 * is bound in onStart and unbound in onStop. Refresh, the home arrow, back presses and web view
 * page events all go to the presenter. The presenter drives the screen through
 * PrivacyStatementView calls such as displayDocument, showPageTitle, showMessageFailedToLoad,
 * hideRefreshing and close.
 */
package com.vallelix.feature.legaldocuments

import android.app.Activity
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
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import im.delight.android.webview.AdvancedWebView
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityExternalWebAppBinding

/**
 * Activity where the privacy statement document is shown
 */
class PrivacyStatementActivity : AppCompatActivity(), PrivacyStatementView, SwipeRefreshLayout.OnRefreshListener, AdvancedWebView.Listener {

    private lateinit var binding: ActivityExternalWebAppBinding

    @Inject
    lateinit var presenter: PrivacyStatementPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the presenter exists for all later lifecycle
        // calls.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        binding = ActivityExternalWebAppBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Both extras must be present: the !! throws when the intent did not come from
        // getStartIntent.
        val networkEid = intent.getStringExtra("NETWORK_EID")!!
        val privacyStatementResponse = intent.getParcelableExtra<PrivacyStatementResponse>(PRIVACY_STATEMENT_KEY)!!
        // This must run before onStart, which binds and initializes the presenter with these
        // values.
        presenter.setParameters(networkEid, privacyStatementResponse)

        // The web view reports page finished and page error back through this activity.
        binding.webView.setListener(this, this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The up arrow takes the same path as back, so it also ends in close with a result.
            presenter.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.bindView(this)
        // Initialization repeats on each start, after the view is bound.
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.unbindView()
    }

    /**
     * super is not called, so the only way out is the presenter calling close.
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
        // The caller receives RESULT_OK plus the network id under the same "NETWORK_EID" key used
        // by the start intent. The id may be null.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("NETWORK_EID", networkEid)
        })
        finish()
    }

    override fun showPageTitle(name: String) {
        supportActionBar?.title = name
    }

    override fun showMessageFailedToLoad(errorMessage: String) {
        // An indefinite snackbar stays until it is dismissed or retried. Retry reruns the
        // presenter's initialize.
        makeSnackbar(errorMessage, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.RETRY_BUTTON_TITLE) {
                presenter.initialize()
            }
            .show()
    }

    override fun hideRefreshing() {
        // This stops the swipe-to-refresh spinner, whether a refresh or the first load caused it.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onPageFinished(url: String?) {
        // Every finished page is reported to the presenter.
        presenter.onPageLoaded()
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        // Web view load errors are handed to the presenter to show the failure message.
        presenter.onFailedToLoadDocument()
    }

    /**
     * The remaining listener callbacks do nothing on this screen.
     */
    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) = Unit

    override fun onExternalPageRequest(url: String?) = Unit

    override fun onPageStarted(url: String?, favicon: Bitmap?) = Unit

    companion object {
        private const val PRIVACY_STATEMENT_KEY = "privacy_statement"

        const val PRIVACY_STATEMENT_CODE = 702

        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, privacyStatement: PrivacyStatementResponse): Intent {
            val intent = Intent(context, PrivacyStatementActivity::class.java)

            intent.putExtra("NETWORK_EID", networkEid)
            // The cast picks the Parcelable putExtra overload so getParcelableExtra in onCreate
            // can read the extra back.
            intent.putExtra(PRIVACY_STATEMENT_KEY, privacyStatement as Parcelable)

            return intent
        }
    }
}
