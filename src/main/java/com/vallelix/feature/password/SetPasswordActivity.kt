/*
 * Collects a new password and its confirmation. On every edit it re-rates the password with
 * PasswordAnalyzer and shows the rating in PasswordStrengthView. The button is enabled only when
 * the rating is STRONG and both fields match. Pressing it shows a progress bar and sends the
 * password through UserRepository.changePassword. Success returns the network eid from the
 * starting intent with RESULT_OK; failure hides the progress and hands the error to ErrorHandler.
 */
package com.vallelix.feature.password

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.password.PasswordAnalyzer.PasswordStrengthLevel
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.ui.view.customView.PasswordStrengthView
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * Replaces a temporary password (the network's reset_temporary_password precondition); on success
 * the network eid goes back to the caller, which then continues with that network.
 */
class SetPasswordActivity : AppCompatActivity() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var passwordAnalyzer: PasswordAnalyzer

    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var passwordStrengthView: PasswordStrengthView
    private lateinit var setPasswordButton: Button
    private lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)
        setTitle(R.string.SET_PASSWORD_TITLE)
        // requireViewById throws if the layout lacks the id, so a renamed view fails here, when
        // the screen is created.
        passwordEditText = ActivityCompat.requireViewById(this, R.id.passwordEditText)
        confirmPasswordEditText = ActivityCompat.requireViewById(this, R.id.confirmPasswordEditText)
        passwordStrengthView = ActivityCompat.requireViewById(this, R.id.passwordStrengthView)
        setPasswordButton = ActivityCompat.requireViewById(this, R.id.setPasswordButton)
        progressBar = ActivityCompat.requireViewById(this, R.id.progressBar)

        passwordEditText.doAfterTextChanged { render() }
        confirmPasswordEditText.doAfterTextChanged { render() }
        setPasswordButton.setOnClickListener { setPassword() }
        // This sets the initial view: with empty fields the level is EMPTY, so the button starts
        // disabled.
        render()
    }

    private fun render() {
        val password = passwordEditText.text.toString()
        val level = passwordAnalyzer.analyze(password)
        // The confirmation is compared only once the password is STRONG; for weaker levels
        // mismatch is false and the level alone decides.
        val mismatch = level == PasswordStrengthLevel.STRONG && confirmPasswordEditText.text.toString() != password
        // Example: "abcdefg1" has letters and digits, so it is WEAK with the score hint.
        // "abcdef1!" adds a symbol and is STRONG; with an empty confirmation it shows the
        // empty-state title and the confirm message on a green bar.
        val (title, description, color) = when {
            level == PasswordStrengthLevel.EMPTY -> Triple(R.string.PASSWORD_STRENGTH_TITLE_EMPTY, R.string.PASSWORD_STRENGTH_LENGTH_CHARACTERS, R.color.strength_bar_default_color)
            level == PasswordStrengthLevel.TOO_SHORT -> Triple(R.string.PASSWORD_STRENGTH_TITLE_TOO_SHORT, R.string.PASSWORD_STRENGTH_LENGTH, R.color.red_dark)
            level == PasswordStrengthLevel.VERY_WEAK -> Triple(R.string.PASSWORD_STRENGTH_TITLE_VERY_WEAK, R.string.PASSWORD_STRENGTH_CHARACTERS, R.color.orange_light)
            level == PasswordStrengthLevel.WEAK -> Triple(R.string.PASSWORD_STRENGTH_TITLE_WEAK, R.string.PASSWORD_STRENGTH_SCORE, R.color.orange_light)
            mismatch -> Triple(R.string.PASSWORD_STRENGTH_TITLE_EMPTY, R.string.CONFIRM_PASSWORD_MESSAGE, R.color.green_dark)
            else -> Triple(null, null, R.color.green_dark)
        }
        // A null title or description becomes an empty string and its view is hidden. STRENGTHS
        // has an entry for all five levels, so getValue does not throw.
        passwordStrengthView.render(
            title = title?.let(::getString).orEmpty(),
            description = description?.let(::getString).orEmpty(),
            progress = STRENGTHS.getValue(level),
            progressColor = ContextCompat.getColor(this, color),
            shouldTitleBeVisible = title != null,
            shouldDescriptionBeVisible = description != null
        )
        setPasswordButton.isEnabled = level == PasswordStrengthLevel.STRONG && !mismatch
    }

    private fun setPassword() {
        // The button is disabled while the request runs; only the failure path enables it again,
        // since success finishes the screen.
        setLoading(true)
        userRepository.changePassword(passwordEditText.text.toString(), {
            // This echoes the NETWORK_EID extra of the starting intent, which getStringExtra
            // returns as null if the intent lacks it.
            setResult(Activity.RESULT_OK, Intent().putExtra(NETWORK_EID, intent.getStringExtra(NETWORK_EID)))
            finish()
        }) {
            // Hides the progress and re-enables the button so the user can try again.
            setLoading(false)
            ErrorHandler.handleError(this, it)
        }
    }

    private fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        setPasswordButton.isEnabled = !loading
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"

        /**
         * Maps each analyzer level to the progress value the strength view draws.
         */
        private val STRENGTHS = mapOf(
            PasswordStrengthLevel.EMPTY to PasswordStrengthView.STRENGTH_EMPTY,
            PasswordStrengthLevel.TOO_SHORT to PasswordStrengthView.STRENGTH_TOO_SHORT,
            PasswordStrengthLevel.VERY_WEAK to PasswordStrengthView.STRENGTH_VERY_WEAK,
            PasswordStrengthLevel.WEAK to PasswordStrengthView.STRENGTH_WEAK,
            PasswordStrengthLevel.STRONG to PasswordStrengthView.STRENGTH_STRONG
        )

        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String): Intent =
            Intent(context, SetPasswordActivity::class.java).putExtra(NETWORK_EID, networkEid)
    }
}
