/*
 * Terms arrive either as a parcelable in the intent, which is shown at once, or only as a name. In
 * the second case they are fetched through the use case while the swipe-refresh spinner runs.
 * showTerms stores the terms, updates the title, loads the terms URL and rebuilds the menu. The
 * accept action appears only in accept mode once the terms have a version. Accepting sends that
 * version to the repository and, on success, returns the network id to the caller.
 */
package com.vallelix.feature.legaldocuments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.legaldocuments.usecase.GetTermsAndConditionsUseCase
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.usecase.StringProvider
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityExternalWebAppBinding

/**
 * Shows a network's terms of use; started for acceptance (request code 701) it offers an accept
 * action and returns RESULT_OK with the network id once the server took the acceptance.
 */
class TermsOfUseAcceptanceActivity : AppCompatActivity() {

    @Inject
    lateinit var getTermsUseCase: GetTermsAndConditionsUseCase

    @Inject
    lateinit var networkRepository: NetworkRepository

    @Inject
    lateinit var stringProvider: StringProvider

    private lateinit var binding: ActivityExternalWebAppBinding
    private lateinit var networkEid: String
    private lateinit var termsName: String
    private var terms: TermsResponse? = null
    private var acceptMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityExternalWebAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // The !! makes the network id a required extra; starting the screen without it throws.
        networkEid = intent.getStringExtra(EXTRA_NETWORK_EID)!!
        acceptMode = intent.getBooleanExtra(EXTRA_ACCEPT, false)
        terms = intent.getParcelableExtra(EXTRA_TERMS)
        // The title is taken in this order: the passed terms' name, then the passed name, then the
        // generic terms title.
        termsName = terms?.name ?: intent.getStringExtra(EXTRA_TERMS_NAME) ?: getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE)
        supportActionBar?.title = termsName

        binding.swipeRefreshLayout.setOnRefreshListener { loadTerms() }
        // Passed terms are shown without a network call; otherwise they are fetched.
        terms?.let { showTerms(it) } ?: loadTerms()
    }

    private fun loadTerms() {
        // The spinner runs until one of the callbacks clears it. Pull-to-refresh and the
        // snackbar's retry both come back through here.
        binding.swipeRefreshLayout.isRefreshing = true
        getTermsUseCase.getRecentTerms(networkEid, object : GetTermsAndConditionsUseCase.Listener {
            override fun onSuccess(currentTerms: TermsResponse) {
                showTerms(currentTerms)
            }

            override fun onFailure() {
                binding.swipeRefreshLayout.isRefreshing = false
                // The snackbar is indefinite, so it stays until it is dismissed or retry is
                // tapped.
                makeSnackbar(stringProvider.getFailedToLoadTermsMessage(termsName), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.RETRY_BUTTON_TITLE) { loadTerms() }
                    .show()
            }
        })
    }

    private fun showTerms(terms: TermsResponse) {
        this.terms = terms
        binding.swipeRefreshLayout.isRefreshing = false
        // A blank or missing name keeps the current title, so fetched terms never blank it.
        terms.name?.takeIf { it.isNotBlank() }?.let { termsName = it; supportActionBar?.title = it }
        terms.url?.let { binding.webView.loadUrl(it) }
        // Rebuilds the menu so the accept action can appear now that terms, possibly with a
        // version, are known.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false shows no menu. That happens outside accept mode, or while the terms have
        // no version.
        if (!acceptMode || terms?.version == null) return false
        menuInflater.inflate(R.menu.check_menu, menu)
        menu.findItem(R.id.actionDone).setTitle(R.string.ACCEPT_BUTTON)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.actionDone -> {
            acceptTerms()
            true
        }
        android.R.id.home -> {
            // Up behaves like back, so the screen closes without RESULT_OK.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun acceptTerms() {
        // Without a version there is nothing to accept, so the tap does nothing.
        val version = terms?.version ?: return
        networkRepository.acceptTermsOfService(networkEid, version, {
            // RESULT_OK is set only here, after the repository reports success. On failure the
            // screen stays open and shows a snackbar.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_NETWORK_EID, networkEid))
            finish()
        }, {
            makeSnackbar(stringProvider.getFailedToAcceptTermsMessage(termsName), Snackbar.LENGTH_LONG).show()
        })
    }

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_TERMS = "terms"
        private const val EXTRA_TERMS_NAME = "terms_name"
        private const val EXTRA_ACCEPT = "accept"

        /**
         * Passes the full terms, so the screen opens without fetching them.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, terms: TermsResponse, accept: Boolean): Intent =
            Intent(context, TermsOfUseAcceptanceActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_TERMS, terms as Parcelable)
                .putExtra(EXTRA_ACCEPT, accept)

        /**
         * Passes only a name. The terms are fetched on open, and this name is the title until the
         * fetched terms supply a non-blank one.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, termsName: String, accept: Boolean): Intent =
            Intent(context, TermsOfUseAcceptanceActivity::class.java)
                .putExtra(EXTRA_NETWORK_EID, networkEid)
                .putExtra(EXTRA_TERMS_NAME, termsName)
                .putExtra(EXTRA_ACCEPT, accept)
    }
}
