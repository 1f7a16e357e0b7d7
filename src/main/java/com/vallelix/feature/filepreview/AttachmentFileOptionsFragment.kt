/*
 * A bottom sheet that offers to download an attachment whose name, URL and MIME type are passed in
 * through newInstance. Tapping the download option checks storage permission and then asks the
 * view model to start the download. The sheet observes the view model's state: errors are handed
 * to the error handler, and once a download has started it shows a toast and closes itself.
 */
package com.vallelix.feature.filepreview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.error.ErrorHandler
import com.vallelix.util.argument
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentAttachmentOptionsBinding

class AttachmentFileOptionsFragment : BottomSheetDialogFragment(), Observer<AttachmentOptionsState> {
    companion object {
        val TAG: String = AttachmentFileOptionsFragment::class.java.simpleName

        fun newInstance(fileName: String, url: String, mimeType: String) =
            AttachmentFileOptionsFragment().also {
                it.fileName = fileName
                it.url = url
                it.mimeType = mimeType
            }
    }

    private var fileName: String by argument()
    private var url: String by argument()
    private var mimeType: String by argument()

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so the view model outlives this sheet. It is lazy because
     * viewModelsFactory is only injected in onAttach.
     */
    private val viewModel: AttachmentOptionsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelsFactory)[AttachmentOptionsViewModel::class.java]
    }

    private val binding by ViewBindingDelegate(FragmentAttachmentOptionsBinding::inflate)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that viewModelsFactory is set before anything
        // can read viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.downloadOptionText.setOnClickListener {
            // If the permission check returns false, this tap does nothing, and the user must tap
            // again after granting permission.
            if (PermissionUtil.ensureStoragePermission(requireActivity())) {
                viewModel.startDownload(fileName, url, mimeType)
            }
        }

        // Observing with viewLifecycleOwner stops updates once this sheet's view is destroyed.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    override fun onStart() {
        super.onStart()
        UiUtils.expandBottomSheetFragment(view)
    }

    override fun onChanged(state: AttachmentOptionsState) {
        if (state == null) {
            return
        }

        state.error[state]?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }

        // Dismissing right after the toast closes the sheet, so only one download starts from it.
        state.downloadStarted[state]?.let {
            Toast.makeText(
                requireContext(),
                R.string.DOWNLOAD_STARTED,
                Toast.LENGTH_SHORT
            ).show()
            this.dismiss()
        }
    }
}
