/*
 * Shows a dialog that fills the screen over a transparent window background, with a toolbar titled
 * by the network name. getInstance stores the name through the argumentOrNull delegate.
 * onCreateView returns the binding root, onActivityCreated styles the toolbar and sets its title,
 * and onStart sizes the window.
 */
package com.vallelix.ui.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.vallelix.databinding.DialogContentHiderBinding

class ContentHiderDialogFragment : DialogFragment() {
    /**
     * May be null, and null is passed straight on as the toolbar title.
     */
    private var networkName: String? by argumentOrNull()

    private val binding by ViewBindingDelegate(DialogContentHiderBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(binding.toolbar) {
            NetworkColorUtils.updateToolbarColors(this)
            title = networkName
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // This runs in onStart because the dialog's window exists by then. Setting both sizes
            // to MATCH_PARENT makes the dialog fill the screen instead of wrapping its content.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        @JvmField
        val TAG: String = ContentHiderDialogFragment::class.java.name

        @JvmStatic
        fun getInstance(networkName: String?): ContentHiderDialogFragment =
            ContentHiderDialogFragment().apply {
                this.networkName = networkName
            }
    }
}
