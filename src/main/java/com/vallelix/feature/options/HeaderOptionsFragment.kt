/*
 * Bottom sheet for choosing a cover image from the camera or gallery, or for removing it. The
 * remove row's visibility follows the isDeleteEnabled argument. It expands fully on start and
 * passes the chosen CoverOption to the host context when that context implements Listener. It
 * dismisses itself on every tap.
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
import nl.vallelix.vallelix.databinding.FragmentOptionsNewsCoverBinding

class HeaderOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Stored by newInstance at construction and read in onViewCreated to set the remove row's
     * visibility.
     */
    private var isDeleteEnabled by argument<Boolean>()

    interface Listener {

        enum class CoverOption { CAMERA, GALLERY, DELETE }

        fun onNewsCoverOptionSelected(option: CoverOption)
    }

    private val binding by ViewBindingDelegate(FragmentOptionsNewsCoverBinding::inflate)

    companion object {
        @JvmStatic
        fun newInstance(isDeleteEnabled: Boolean = true): HeaderOptionsFragment {
            return HeaderOptionsFragment().apply {
                this.isDeleteEnabled = isDeleteEnabled
            }
        }
    }

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            takePhotoOption.setOnClickListener(this@HeaderOptionsFragment)
            pickFromGalleryOption.setOnClickListener(this@HeaderOptionsFragment)
            removeCoverOption.setOnClickListener(this@HeaderOptionsFragment)
            removeCoverOption.isVisible = isDeleteEnabled
        }
    }

    override fun onStart() {
        super.onStart()
        expand()
    }

    /**
     * Forces the sheet's BottomSheetBehavior to STATE_EXPANDED; requires CoordinatorLayout params
     * on the parent, and skips the work while the view is null.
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
        // A host that is not a Listener leaves listener null, so taps then only dismiss the sheet.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Maps each of the three registered row ids to its CoverOption and reports it, then dismisses
     * whether or not a listener is attached.
     */
    override fun onClick(v: View) {
        listener?.let { listener ->
            val option = when (v.id) {
                R.id.takePhotoOption -> Listener.CoverOption.CAMERA
                R.id.pickFromGalleryOption -> Listener.CoverOption.GALLERY
                R.id.removeCoverOption -> Listener.CoverOption.DELETE
                else -> null
            }
            if (option != null) {
                listener.onNewsCoverOptionSelected(option)
            }
        }

        dismiss()
    }
}
