/*
 * Shows a bottom sheet with an optional image, title, description and up to two buttons, and hides
 * each part whose value is absent. Callers build it through newInstance, which assigns the five
 * values to the argumentOrNull-backed properties before the fragment is shown. onViewCreated reads
 * those values once to fill the views and show or hide them. Button taps go to the two listener
 * properties, which receive the dialog itself as an InformationBottomSheetDialogInteractions so a
 * callback can dismiss it or enable and disable both buttons. The listeners are plain fields, so
 * they must be set on the same instance that is shown.
 */
package com.vallelix.ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallelix.extensions.setVisible
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.DialogBottomSheetInformationBinding

class InformationBottomSheetDialog : BottomSheetDialogFragment(), InformationBottomSheetDialogInteractions {

    private var imageId by argumentOrNull<Int?>()
    private var title by argumentOrNull<String?>()
    private var description by argumentOrNull<String?>()
    private var positiveButtonText by argumentOrNull<String?>()
    private var negativeButtonText by argumentOrNull<String?>()

    /**
     * The root view comes from this binding delegate; onCreateView returns it and does not use the
     * inflater or container.
     */
    private val binding by ViewBindingDelegate(DialogBottomSheetInformationBinding::inflate)
    /**
     * Null means a tap on this button does nothing; the listener is read at tap time, so it can be
     * assigned after the view exists.
     */
    var positiveButtonListener: ((InformationBottomSheetDialogInteractions) -> Unit)? = null
    var negativeButtonListener: ((InformationBottomSheetDialogInteractions) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the theme from getTheme, so the sheet uses the rounded-corner style.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int = R.style.BottomSheetRoundedCornersTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show or hide the image.
        imageId?.let {
            binding.informationImageView.setImageResource(it)
            binding.informationImageView.setVisible(true)
        } ?: run {
            binding.informationImageView.setVisible(false)
        }

        // Show or hide the title.
        title?.let {
            // A blank title such as "  " is hidden just like a null one.
            if (it.isNotBlank()) {
                binding.informationTitleTextView.text = it
                binding.informationTitleTextView.setVisible(true)
            } else {
                binding.informationTitleTextView.setVisible(false)

            }
        } ?: run {
            binding.informationTitleTextView.setVisible(false)
        }

        // Show or hide the description.
        description?.let {
            if (it.isNotBlank()) {
                binding.informationDescriptionTextView.text = it
                binding.informationDescriptionTextView.setVisible(true)
            } else {
                binding.informationDescriptionTextView.setVisible(false)

            }
        } ?: run {
            binding.informationDescriptionTextView.setVisible(false)
        }

        // Show or hide the positive button.
        positiveButtonText?.let {
            // Unlike the title and description, the button text is not checked for blank, so an
            // empty string still shows the button with no label.
            binding.informationPositiveButton.text = it
            binding.informationPositiveButton.setVisible(true)
        } ?: run {
            binding.informationPositiveButton.setVisible(false)
        }

        // Show or hide the negative button.
        negativeButtonText?.let {
            binding.informationNegativeButton.text = it
            binding.informationNegativeButton.setVisible(true)
        } ?: run {
            binding.informationNegativeButton.setVisible(false)
        }

        // Both listeners receive this dialog, so a callback can call disableButtons while its work
        // runs and dismissDialog when it ends.
        binding.informationNegativeButton.setOnClickListener { negativeButtonListener?.invoke(this) }
        binding.informationPositiveButton.setOnClickListener { positiveButtonListener?.invoke(this) }
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun enableButtons() {
        // Both buttons are always switched together; there is no way to enable only one.
        binding.informationNegativeButton.isEnabled = true
        binding.informationPositiveButton.isEnabled = true
    }

    override fun disableButtons() {
        binding.informationNegativeButton.isEnabled = false
        binding.informationPositiveButton.isEnabled = false
    }

    companion object {
        /**
         * TAG is the simple class name, usable as the fragment tag when showing the dialog.
         */
        @JvmField
        val TAG: String = InformationBottomSheetDialog::class.java.simpleName
        /**
         * With JvmOverloads, Java callers get overloads that drop trailing parameters; each
         * dropped parameter defaults to null, which hides that part of the sheet.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            @DrawableRes imageId: Int? = null,
            title: String? = null,
            description: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null
        ): InformationBottomSheetDialog =
            InformationBottomSheetDialog().apply {
                // These assignments run before the dialog is shown, so onViewCreated sees the
                // values.
                this.imageId = imageId
                this.title = title
                this.description = description
                this.positiveButtonText = positiveButtonText
                this.negativeButtonText = negativeButtonText
            }
    }
}
