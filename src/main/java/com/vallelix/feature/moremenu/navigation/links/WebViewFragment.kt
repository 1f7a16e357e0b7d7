/*
 * Shows a URL in an embedded web view as a screen inside a host activity, passing the screen title
 * and a fixed configuration to the activity through a shared bridge view model. getInstance sets
 * the URL, title and optional background flag. onViewCreated injects dependencies, looks up the
 * bridge, applies the web settings and loads the page. Back presses and activity results come in
 * through the bridge observer and are handed to the web view, while page-finish and detach keep
 * the back-press override matched to the history. Downloads go to FileUtils, and the other
 * listener callbacks do nothing.
 */
package com.vallelix.feature.moremenu.navigation.links

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.extensions.getColorCompat
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.util.FileUtils
import com.vallelix.util.argument
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import im.delight.android.webview.AdvancedWebView
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentWebviewBinding

class WebViewFragment : Fragment(), AdvancedWebView.Listener {

    private var url: String by argument()
    private var title: String by argument()
    /**
     * Null and false both keep the layout's background; only true switches it to white.
     */
    private var useWhiteBackground: Boolean? by argumentOrNull()

    private val binding by ViewBindingDelegate(bindingInflater = FragmentWebviewBinding::inflate)

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Stays null when the activity is not a BridgeViewModel; every use goes through ?., so the
     * bridge features are then skipped.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViewModel, which reads the lateinit viewModelsFactory and would
        // throw if it were not yet set.
        AndroidSupportInjection.inject(this)

        initViewModel()
        initWebViewSettings()

        if (useWhiteBackground == true) binding.webView.setBackgroundColor(requireContext().getColorCompat(R.color.white))

        // The listener is set before loadUrl so that callbacks for the first page, including
        // onPageFinished, reach this fragment.
        binding.webView.setListener(requireActivity(), this)
        binding.webView.loadUrl(url)

        // Back presses are routed to this screen only while the web view has history; onPageFinished
        // and the observer below keep the override in step with it.
        fragmentBridgeViewModel?.overrideBackPress(R.id.webViewScreen, enabled = binding.webView.canGoBack())
        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.webViewScreen, getActivityConfiguration())
        fragmentBridgeViewModel?.observeActivityCalls(viewLifecycleOwner) {
            // Go back inside the web view; once there is no history left, back presses return to the activity
            it.onBackPressed.get(it)?.let {
                // Example: with pages A then B loaded, a back press returns to A, canGoBack turns
                // false, and the override is switched off so the next press goes to the activity.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                }

                if (!binding.webView.canGoBack()) {
                    fragmentBridgeViewModel?.overrideBackPress(R.id.webViewScreen, enabled = false)
                }
            }
            // Results from activities that the web view started are passed back to it.
            it.onActivityResult.get(it)?.let { (requestCode, resultCode, data) ->
                binding.webView.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onPause() {
        binding.webView.onPause()
        // Writes the cookies held in memory to storage while the screen is paused, so the session
        // is kept if the process ends.
        CookieManager.getInstance().flush()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onDetach() {
        // Stops the activity from sending back presses to a screen that is no longer attached.
        fragmentBridgeViewModel?.overrideBackPress(R.id.webViewScreen, enabled = false)
        super.onDetach()
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        mimeTypeServer: String?
    ) {
        // Downloads with no URL are dropped; the file name and MIME type are passed on even when
        // null.
        if (url == null) {
            return
        }

        FileUtils.downloadFile(requireActivity(), url, suggestedFilename, mimeType)
    }

    override fun onExternalPageRequest(url: String?) {
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onPageFinished(url: String?) {
        // A page can finish after the view is gone, when there is no binding left to read.
        if (view == null) return
        fragmentBridgeViewModel?.overrideBackPress(R.id.webViewScreen, enabled = binding.webView.canGoBack())
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
    }

    /**
     * Only the title comes from the arguments; the other values are the same for every instance.
     */
    private fun getActivityConfiguration() = ActivityConfiguration(
        title,
        4f,
        FabState.NONE,
        false,
        false
    )

    private fun initViewModel() {
        val activity = requireActivity()
        // The provider is scoped to the activity, so this fragment and the activity share one
        // bridge instance.
        val viewModelProvider = ViewModelProvider(activity, viewModelsFactory)
        if (activity is BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider.get(FragmentBridgeViewModel::class.java)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings() {
        // File and content URL access is off, while JavaScript, DOM storage and database storage
        // are on for the loaded pages.
        binding.webView.settings.apply {
            allowContentAccess = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            builtInZoomControls = false
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }

        // Third-party cookies are accepted only for this web view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
    }

    companion object {
        fun getInstance(url: String, title: String, useWhiteBackground: Boolean? = null): WebViewFragment {
            return WebViewFragment().apply {
                this.url = url
                this.title = title
                this.useWhiteBackground = useWhiteBackground
            }
        }
    }
}
