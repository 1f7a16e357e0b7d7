/*
 * Bottom sheet offering camera or gallery as an image source. It expands fully on start, maps the
 * tapped row to an ImageSelectionListener.Option, and hands that option to the host context if the
 * context implements the interface. It dismisses itself after every tap.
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
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentOptionsChatImageUpoadBinding

class ChatImageUploadOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private val binding by ViewBindingDelegate(FragmentOptionsChatImageUpoadBinding::inflate)

    companion object {
        const val TAG = "ChatImageUploadOptionsFragment"

        @JvmStatic
        fun newInstance() = ChatImageUploadOptionsFragment()
    }

    private var listener: ImageSelectionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.takePhotoOption.setOnClickListener(this)
        binding.pickFromGalleryOption.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        expand()
    }

    /**
     * Reaches the BottomSheetBehavior through the parent container's layout params and forces
     * STATE_EXPANDED; the cast requires CoordinatorLayout params and throws otherwise.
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
        // The safe cast leaves listener null when the host does not implement
        // ImageSelectionListener, so taps then only dismiss the sheet.
        listener = context as? ImageSelectionListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Only the two rows registered in onViewCreated route here, so each tap maps to CAMERA or
     * GALLERY; the sheet is closed whether or not a listener was notified.
     */
    override fun onClick(v: View) {
        listener?.let { listener ->
            val option = when (v.id) {
                R.id.takePhotoOption -> ImageSelectionListener.Option.CAMERA
                R.id.pickFromGalleryOption -> ImageSelectionListener.Option.GALLERY
                else -> null
            }
            if (option != null) {
                listener.onImageSourceSelected(option)
            }
        }

        dismiss()
    }

    /**
     * Nested in the fragment; the host context implements it to learn which image source was
     * picked.
     */
    interface ImageSelectionListener {
        enum class Option { CAMERA, GALLERY }
        fun onImageSourceSelected(option: Option)
    }
}
