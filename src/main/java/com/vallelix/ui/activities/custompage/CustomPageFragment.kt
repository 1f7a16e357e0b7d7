/*
 * Shows one server-provided page in a rich text view and hands its taps and events to a view
 * model. Creating the view reads the network eid from shared storage, builds a page request from
 * the navigation arguments and asks the view model to load it. Each PageState it observes redraws
 * the page body, copies playback data onto the video spans, sets the action bar title and handles
 * any permission, navigation or error event. The network eid read at view creation is also used by
 * every link, image and video tap handler.
 */
package com.vallelix.ui.activities.custompage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getFileName
import com.vallelix.extensions.getFileUrl
import com.vallelix.extensions.getHlsUrl
import com.vallelix.extensions.getSrcUrl
import com.vallelix.extensions.getVideoEid
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.module.data.model.domain.LegacyVideoModel
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.toIntent
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import nl.vallelix.vallelix.databinding.FragmentCustomPageBinding

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.spans.AztecVideoSpan

class CustomPageFragment : Fragment(), Observer<PageState> {
  companion object {
    /**
     * The step eid goes in as pageEid, so createPageRequest later turns it back into the step of a
     * journey request.
     */
    fun getJourneyInstance(journeyEid: String, stepEid: String): CustomPageFragment {
      return CustomPageFragment().apply {
        arguments = CustomPageFragmentArgs(stepEid, journeyEid).toBundle()
      }
    }
  }

  @Inject lateinit var viewModelsFactory: ViewModelProvider.Factory
  @Inject lateinit var sharedStorageUtils: SharedStorageUtils

  private val binding: FragmentCustomPageBinding by ViewBindingDelegate(FragmentCustomPageBinding::inflate)
  private val args: CustomPageFragmentArgs by navArgs()
  /**
   * Lazy so it is built on first use in onCreateView, when the arguments can be read.
   */
  private val pageRequest by lazy { createPageRequest() }
  private lateinit var viewModel: CustomPageViewModel
  /**
   * Set only when shared storage has an eid; link, image and navigation handling read it.
   */
  private lateinit var networkEid: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AndroidSupportInjection.inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Scoped to the fragment rather than its view, so the same view model is returned when the
    // view is recreated.
    viewModel = ViewModelProvider(this, viewModelsFactory)[CustomPageViewModel::class.java]
    viewModel.observeUiState(viewLifecycleOwner, this)

    val networkEid = sharedStorageUtils.networkEid
    if (networkEid != null) {
      this.networkEid = networkEid
      // Loading runs on every onCreateView, so a recreated view requests the page again.
      viewModel.loadDynamicPage(networkEid, pageRequest)
    } else {
      // With no network eid there is nothing to load, so the screen is left.
      findNavController().popBackStack()
    }

    setClickListeners()

    return binding.root
  }

  override fun onChanged(pageState: PageState) {
    val activity = requireActivity()

    with(pageState) {
      // The mapping is set before the body so it is in place when setHtml runs.
      binding.page.setFileMapping(attachmentNameToMimeTypeMap.toMap<String?, String>())
      binding.page.setHtml(body)
      // Must follow setHtml, because it looks up video spans in the text that call produces.
      overwriteVideoSpans(attachments)

      (activity as? AppCompatActivity)?.supportActionBar?.title = title

      // Each event is read through get(this), and a null result means there is nothing to act on.
      if (askForStoragePermission.get(this) != null) {
        PermissionUtil.ensureStoragePermission(activity)
      }

      // Image slides open the fullscreen viewer; any other destination becomes an intent, and a
      // null intent is ignored.
      navigateTo.get(this)?.let {
        when (it) {
          is NavigateToImagesScreen -> navigateToSliderScreen(it.position, it.imageUrls, it.imageNames)
          else -> it.toIntent(activity, networkEid)?.let(activity::startActivityOrInform)
        }
      }

      // A parent fragment that implements CustomPageErrorListener takes the error along with this
      // page's eid; otherwise the generic handler shows it.
      error.get(this)?.let { throwable ->
        val errorListener = parentFragment as? CustomPageErrorListener

        if (errorListener == null) {
          ErrorHandler.handleError(activity, throwable)
        } else {
          errorListener.onError(throwable, args.pageEid)
        }
      }
    }
  }

  // Copies the playback data of each video attachment onto the video span with the same eid
  private fun overwriteVideoSpans(attachments: List<AttachmentModel>) {
    val videos = attachments.filterIsInstance<LegacyVideoModel>()

    videos.forEach { video ->
      val videoSpan = binding.page.text.getSpans(0, binding.page.text.length, AztecVideoSpan::class.java).firstOrNull { it.attributes.getVideoEid() == video.eid }
      // A missing HLS address is stored as an empty string.
      videoSpan?.attributes?.setValue("hls_url", video.hls ?: "")
      videoSpan?.attributes?.setValue("file_url", video.url)
      videoSpan?.attributes?.setValue("file_name", video.name)
    }
  }

  private fun navigateToSliderScreen(position: Int, attachmentUrls: List<String>, attachmentNames: List<String>) {
    startActivity(
      FullscreenImageActivity.getStartIntent(
        context = requireContext(),
        selected = position,
        images = attachmentUrls,
        imageNames = attachmentNames,
      ),
    )
  }

  private fun setClickListeners() {
    binding.page.isLinkTapEnabled = true
    binding.page.setLinkTappedListener(this) { url ->
      viewModel.onLinkClicked(networkEid, url)
    }

    binding.page.setOnImageTappedListener(object : AztecText.OnImageTappedListener {
      override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
        attrs.getSrcUrl()?.let { imageUrl ->
          viewModel.onImageClicked(networkEid, pageRequest.pageEid, imageUrl)
        }
      }
    })

    binding.page.setOnVideoTappedListener(object : AztecText.OnVideoTappedListener {
      override fun onVideoTapped(attrs: AztecAttributes) {
        // The tap is ignored unless the span carries both an HLS and a file URL.
        val hlsUrl = attrs.getHlsUrl() ?: return
        val fileUrl = attrs.getFileUrl() ?: return
        val res = requireContext()
        VideoActivity.getStartIntentForHls(res, hlsUrl, fileUrl, attrs.getFileName())
          .also(res::startActivityOrInform)
      }
    })
  }

  /**
   * A journey eid picks a journey request, with pageEid as its step. For example, args ("s1",
   * "j1") give Journey(journeyEid = "j1", stepEid = "s1"), and ("s1", null) gives Default("s1").
   */
  private fun createPageRequest() =
    args.journeyEid?.let { journeyEid ->
      PageRequest.Journey(journeyEid = journeyEid, stepEid = args.pageEid)
    } ?: PageRequest.Default(args.pageEid)

  /**
   * Lets a parent fragment take over errors for the page it hosts.
   */
  interface CustomPageErrorListener {
    fun onError(tr: Throwable, currentDynamicPageEid: String)
  }
}
