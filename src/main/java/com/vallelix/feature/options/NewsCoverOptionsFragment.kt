/*
 * Shows a bottom sheet offering three cover actions (take a photo, pick from the gallery or remove
 * the cover) and reports the tapped one to the host. The host receives callbacks only if its
 * attaching context implements Listener. The remove row's visibility follows the flag passed to
 * newInstance. The sheet is forced fully open on every start, and any tap closes it.
 */
package com.vallelix.feature.options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.extensions.setVisible
import com.vallelix.util.argument

import nl.vallelix.ritualsconnect.R

class NewsCoverOptionsFragment :
    BottomSheetDialogFragment(),
    View.OnClickListener {

    /**
     * Callback for the hosting context; it receives at most one option per sheet, because every
     * click also dismisses the sheet.
     */
    interface Listener {
        fun onNewsCoverOptionSelected(option: CoverOption)

        enum class CoverOption {
            CAMERA, GALLERY, DELETE
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(deleteEnabled: Boolean = true) =
            NewsCoverOptionsFragment().apply {
                // Set on the fresh instance before it is shown, so onViewCreated reads it when
                // deciding whether the remove row is visible.
                isDeleteEnabled = deleteEnabled
            }
    }

    private var listener: Listener? = null
    private var isDeleteEnabled: Boolean by argument()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_options_news_cover, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().run {
            findViewById<TextView>(R.id.takePhotoOption)!!.setOnClickListener(this@NewsCoverOptionsFragment)
            findViewById<TextView>(R.id.pickFromGalleryOption)!!.setOnClickListener(this@NewsCoverOptionsFragment)
            findViewById<TextView>(R.id.removeCoverOption)!!.setOnClickListener(this@NewsCoverOptionsFragment)

            // With newInstance(false) the remove row's visibility is switched off, so only the
            // camera and gallery choices remain.
            findViewById<View>(R.id.removeCoverOption)!!.setVisible(isDeleteEnabled)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so the sheet reopens fully expanded after coming back from the
        // background.
        expand()
    }

    // Opens the bottom sheet fully instead of the peek height
    private fun expand() {
        (
            view?.parent?.let { it as? View }?.let { it.layoutParams as CoordinatorLayout.LayoutParams }
            )?.behavior?.let { it as? BottomSheetBehavior<*> }?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement Listener leaves the field null, and taps then only
        // close the sheet.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * An id outside the three rows maps to null and nothing is delivered. dismiss runs in every
     * case, with or without a listener.
     */
    override fun onClick(v: View) {
        listener?.let { listener ->
            when (v.id) {
                R.id.takePhotoOption -> Listener.CoverOption.CAMERA
                R.id.pickFromGalleryOption -> Listener.CoverOption.GALLERY
                R.id.removeCoverOption -> Listener.CoverOption.DELETE
                else -> null
            }?.let { listener.onNewsCoverOptionSelected(it) }
        }
        dismiss()
    }
}
