/*
 * Shows a bottom sheet offering camera, gallery and, for the PROFILE type only, delete, then
 * reports the chosen option to the hosting context. newInstance stores the enum name as a string
 * argument. onViewCreated reads that name to show or hide the delete row, and onClick turns it
 * back into the enum with valueOf. The listener is taken from the context in onAttach and cleared
 * in onDetach, so the host gets callbacks only while the fragment is attached. Every click
 * dismisses the sheet.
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
import com.vallelix.extensions.setVisible
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentOptionsImageUploadBinding

/**
 * Modal bottom sheet that allows the user to select the source for a cover or
 * profile picture: camera, gallery, or (if applicable) delete.
 */
class ImageUploadOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private val binding by ViewBindingDelegate(FragmentOptionsImageUploadBinding::inflate)

    enum class SelectImageType {
        COVER, PROFILE
    }

    interface ImageSelectionListener {
        enum class Option {
            CAMERA, GALLERY, DELETE
        }

        /**
         * Callback to call when the user chooses a specific option.
         *
         * @param option of the type Option
         * @param type   of SelectImageType
         */
        fun onImageSourceSelected(option: Option, type: SelectImageType)
    }

    private var listener: ImageSelectionListener? = null

    /**
     * Holds the SelectImageType name rather than the enum, and newInstance must set it before the
     * sheet is shown, since onClick parses it with valueOf.
     */
    private var selectImageType: String by argument()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.takePhotoOption.setOnClickListener(this)
        binding.pickFromGalleryOption.setOnClickListener(this)

        // A name matching neither branch leaves the delete row as the layout defines it.
        if (selectImageType == SelectImageType.PROFILE.name) {
            binding.deletePictureOption.text = this.getString(R.string.PROFILE_PICTURE_DELETE)
            binding.deletePictureOption.setOnClickListener(this)
            binding.deletePictureOption.setVisible(true)
        } else if (selectImageType == SelectImageType.COVER.name) {
            // Clearing the click listener as well as hiding the row means a cover sheet never
            // reports DELETE.
            binding.deletePictureOption.setOnClickListener(null)
            binding.deletePictureOption.setVisible(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Expanding in onStart, once the dialog has placed the view in its container, opens the
        // sheet fully instead of at its default height.
        expand()
    }

    private fun expand() {
        val view = view
        if (view != null) {
            val parent = view.parent
            val parentView = if (parent is View) parent else null
            if (parentView != null) {
                // The cast expects the parent to be a CoordinatorLayout child, and any other
                // layout params type throws ClassCastException.
                val layoutParams = parentView.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so clicks only
        // dismiss the sheet.
        if (context is ImageSelectionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Callback to call when the user chooses a specific image selection option.
     *
     * @param v to be tested and act on
     */
    override fun onClick(v: View) {
        // Copying the property to a local lets the compiler smart-cast it after the null check.
        val listener = listener
        if (listener != null) {
            val option = when (v.id) {
                R.id.deletePictureOption -> ImageSelectionListener.Option.DELETE
                R.id.pickFromGalleryOption -> ImageSelectionListener.Option.GALLERY
                R.id.takePhotoOption -> ImageSelectionListener.Option.CAMERA
                else -> null
            }
            // A click from any view other than the three option rows gives no callback but still
            // dismisses.
            if (option != null) {
                listener.onImageSourceSelected(option, SelectImageType.valueOf(selectImageType))
            }
        }
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(selectImageType: SelectImageType): ImageUploadOptionsFragment {
            return ImageUploadOptionsFragment().also {
                // Stores the name, for example PROFILE becomes "PROFILE", which onViewCreated
                // compares and onClick parses back.
                it.selectImageType = selectImageType.name
            }
        }
    }
}
