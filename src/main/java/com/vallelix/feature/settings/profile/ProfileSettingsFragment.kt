/*
 * Base fragment for profile settings screens. It injects dependencies on attach, inflates a layout
 * chosen by the subclass, then binds to a ProfileSettingsViewModel and passes its UiState updates
 * to an observer the subclass supplies. Its helpers style, read, fill and validate text inputs.
 * Validation goes through the view model, and the resulting InputErrorStateChanged states are
 * applied by handleInputErrorUiState to the layout with the matching id.
 */
package com.vallelix.feature.settings.profile

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.vallelix.ui.state.UiState
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

abstract class ProfileSettingsFragment : Fragment(), View.OnFocusChangeListener, View.OnClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var profileSettingsViewModel: ProfileSettingsViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle step uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(provideLayout(), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so fragments in the same activity get the same view model
        // instance.
        profileSettingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ProfileSettingsViewModel::class.java)
        // The observer is tied to the view lifecycle, so updates stop once the fragment's view is
        // destroyed.
        profileSettingsViewModel.observeUiState(viewLifecycleOwner, provideUiStateObserver())
    }

    @LayoutRes
    abstract fun provideLayout(): Int

    abstract fun provideUiStateObserver(): Observer<UiState>

    protected fun setInputColor(textInputLayout: TextInputLayout) {
        val settingsColor = NetworkColors.getInstance().toolbarBgColor
        UiUtils.updateTextInputLayoutColors(textInputLayout, settingsColor)
    }

    /**
     * Returns the trimmed text, or an empty string when the field has no text, so "  Ann " gives
     * "Ann".
     */
    protected fun getInputLayoutText(inputEditText: TextInputEditText): String = inputEditText.text?.toString()?.trim() ?: ""

    protected fun updateValue(inputEditText: TextInputEditText, value: String?) {
        inputEditText.setText(value)
        // Moves the cursor to the end of the new text. A null value skips this step.
        value?.let { inputEditText.setSelection(it.length) }
    }

    protected fun checkInputHasValidValue(textInputLayout: TextInputLayout) {
        textInputLayout.editText?.let {
            // Sends the layout's id, not the edit text's id, because handleInputErrorUiState later
            // looks up a TextInputLayout by the id in the state.
            profileSettingsViewModel.onCheckInputHasValidValue(textInputLayout.id, it.text.toString())
        }
    }

    protected fun handleInputErrorUiState(uiState: ProfileSettingsUiState.InputErrorStateChanged) {
        // Does nothing when the view is gone or no TextInputLayout has this id.
        view?.findViewById<TextInputLayout>(uiState.id)?.let {
            if (uiState.isValid) {
                it.error = null
                it.isErrorEnabled = false
                // A valid input clears the error and restores the network toolbar colour.
                setInputColor(it)
            } else {
                it.editText?.let { editText ->
                    val background = editText.background
                    it.isErrorEnabled = true

                    // The first and family name fields get their own messages, and any other field
                    // gets the generic required message.
                    val errorMessage = when (editText.id) {
                        R.id.firstNameTextInputEditText -> getString(R.string.FIRST_NAME_REQUIRED)
                        R.id.familyNameTextInputEditText -> getString(R.string.FAMILY_NAME_REQUIRED)
                        else -> getString(R.string.ERROR_FIELD_REQUIRED)
                    }
                    it.error = errorMessage

                    // Tints the edit text's existing background with the error colour.
                    background.setColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.error),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }
    }
}
