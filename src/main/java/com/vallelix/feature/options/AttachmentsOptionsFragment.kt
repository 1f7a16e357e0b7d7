/*
 * Bottom sheet that shows only the attachment rows whose option is in the set passed to
 * newInstance, expands itself fully on start, and reports a tapped row to the host context if it
 * implements Listener, then closes. The host must implement Listener by the time the fragment
 * attaches; otherwise taps only dismiss the sheet.
 */
package com.vallelix.feature.options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.extensions.isVisible
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentOptionsAttachmentsBinding

class AttachmentsOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Set by newInstance right after construction and read in onViewCreated to decide which rows
     * are visible.
     */
    private var options by argument<ArrayList<AttachmentOption>>()

    interface Listener {

        fun onAttachmentOptionSelected(option: AttachmentOption)
    }

    private val binding by ViewBindingDelegate(FragmentOptionsAttachmentsBinding::inflate)

    companion object {
        @JvmStatic
        fun newInstance(options: Set<AttachmentOption>): AttachmentsOptionsFragment {
            // Copying from a Set means the list holds no duplicate options, and its order follows
            // the set's iteration order.
            return AttachmentsOptionsFragment().apply { this.options = ArrayList(options) }
        }
    }

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            takePhotoOption.isVisible = options.contains(AttachmentOption.ImageCamera)
            pickImageFromGalleryOption.isVisible = options.contains(AttachmentOption.ImageGallery)
            // VideoGallery is a data class, so contains matches on the flag value:
            // VideoGallery(false) shows only the greyed-out row, VideoGallery(true) only the
            // active one, and both rows show if both are passed.
            pickVideoFromGalleryOption.isVisible = options.contains(AttachmentOption.VideoGallery(true))
            pickVideoFromGalleryOptionDisabled.isVisible = options.contains(AttachmentOption.VideoGallery(false))
            addAttachmentOption.isVisible = options.contains(AttachmentOption.Attachment)

            takePhotoOption.setOnClickListener(this@AttachmentsOptionsFragment)
            pickImageFromGalleryOption.setOnClickListener(this@AttachmentsOptionsFragment)
            pickVideoFromGalleryOption.setOnClickListener(this@AttachmentsOptionsFragment)
            // The disabled video row gets no click listener, so tapping it neither reports an
            // option nor dismisses the sheet.
            addAttachmentOption.setOnClickListener(this@AttachmentsOptionsFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        expand()
    }

    /**
     * Assumes the parent container uses CoordinatorLayout.LayoutParams, since the cast throws
     * otherwise; does nothing while the view is null.
     */
    private fun expand() {
        view?.parent?.let { parent ->
            if (parent is View) {
                val lp = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = lp.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Any tapped row closes the sheet, even when no listener is attached; only the four registered
     * ids map to an option.
     */
    override fun onClick(v: View) {
        listener?.let { listener ->
            val option = when (v.id) {
                R.id.takePhotoOption -> AttachmentOption.ImageCamera
                R.id.pickImageFromGalleryOption -> AttachmentOption.ImageGallery
                // Clicks only arrive from the enabled video row, so the option reported for video
                // is always VideoGallery(true).
                R.id.pickVideoFromGalleryOption -> AttachmentOption.VideoGallery(true)
                R.id.addAttachmentOption -> AttachmentOption.Attachment
                else -> null
            }
            if (option != null) {
                listener.onAttachmentOptionSelected(option)
            }
        }

        dismiss()
    }
}
