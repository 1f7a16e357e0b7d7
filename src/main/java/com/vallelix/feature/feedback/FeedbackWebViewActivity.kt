/*
 * Shows a web feedback form for a given FeedbackType in a toolbar screen. onCreate reads the type
 * from the launch intent, maps it to a form token, and resolves the form URL through the injected
 * use case inside lifecycleScope. Only then does it add a WebViewFragment under a fixed tag. The
 * Up button closes the screen.
 */
package com.vallelix.feature.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.vallelix.feature.moremenu.navigation.links.WebViewFragment
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityFeedbackWebViewBinding

class FeedbackWebViewActivity : AppCompatActivity() {

    @Inject
    lateinit var getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase

    private lateinit var binding: ActivityFeedbackWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the use case field is set before any restored
        // fragment is recreated.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()

        // A missing or wrongly typed extra makes the trailing !! throw, so callers must launch
        // through getIntent.
        val feedbackType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_FEEDBACK_TYPE, FeedbackType::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_FEEDBACK_TYPE) as? FeedbackType
            }!!

        // The URL comes from a suspending call, so the web view fragment is added only after it
        // resolves. On a recreated activity it is added only when no fragment was restored.
        if (supportFragmentManager.findFragmentByTag("FeedbackWebViewFragment") == null) {
            // The coroutine is tied to the activity lifecycle, so it is cancelled, and no fragment
            // is added, if the activity is destroyed before the URL resolves.
            lifecycleScope.launch {
                showWebview(getUrl(feedbackType))
            }
        }
    }

    private fun initToolbar() {
        binding.toolbar.title = getString(R.string.SURVEY_FILL_OUT_FORM_BUTTON_TITLE)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    /**
     * The exhaustive when gives each FeedbackType exactly one token, and a new enum value will not
     * compile until it gets one.
     */
    private suspend fun getUrl(feedbackType: FeedbackType): String {
        val hummingbirdToken = when (feedbackType) {
            FeedbackType.EXPERIENCE -> FORM_TOKEN_EXPERIENCE
            FeedbackType.TIME -> FORM_TOKEN_TIME
        }

        // Only the first value emitted by the flow is used, and the suspension lasts until that
        // value arrives.
        return getFeedbackFormUrlUseCase.executeCo(hummingbirdToken, true).first().toString()
    }

    @SuppressLint("CommitTransaction")
    private fun showWebview(url: String) {
        // The same tag is checked in onCreate to tell whether a fragment was already restored.
        val fragment = WebViewFragment.getInstance(url, "", true)

        // commitAllowingStateLoss lets the add go through even when the URL resolves after the
        // state was saved, at the cost of the add not being restored.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainerView, fragment, "FeedbackWebViewFragment")
            .commitAllowingStateLoss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button hides the keyboard before finishing and returns true to consume the event.
        return if (item.itemId == android.R.id.home) {
            UiUtils.hideSoftKeyboard(this)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        private const val EXTRA_FEEDBACK_TYPE = "extra_feedback_type"

        private const val FORM_TOKEN_EXPERIENCE = "udmdp20v"
        private const val FORM_TOKEN_TIME = "E6smQXOG"

        /**
         * The literal key here must match EXTRA_FEEDBACK_TYPE, which onCreate reads.
         */
        fun getIntent(context: Context, feedbackType: FeedbackType) =
            Intent(context, FeedbackWebViewActivity::class.java).apply {
                putExtra("extra_feedback_type", feedbackType)
            }
    }
}
