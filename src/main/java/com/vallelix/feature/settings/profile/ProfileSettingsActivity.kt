/*
 * Reads the network id, binds a ProfileSettingsViewModel to this activity and watches its UI state
 * and one-shot events; the two fragments are added only on a fresh start. The view model drives
 * the screen: a Loading state toggles the progress bar, an Updated state closes the activity, and
 * each event shows a toast, hands an error to ErrorHandler or opens a picker. Picker choices come
 * back through a dialog callback or onActivityResult and are written into the view model, and the
 * check menu item asks it to save. Back asks for confirmation before unsaved changes are dropped.
 */
package com.vallelix.feature.settings.profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.profile.selection.LanguageSelectionActivity
import com.vallelix.feature.settings.profile.selection.pronouns.PronounItemUiModel
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionActivity
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsMapper
import com.vallelix.ui.event.EventObserver
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import java.time.LocalDate
import java.util.Locale
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * Edits the signed-in user's profile: info and contact fragments share one ProfileSettingsViewModel;
 * this activity opens the pickers the view model asks for and saves through the check menu item.
 */
class ProfileSettingsActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Converts the user's current pronoun into the item the pronoun picker is started with.
     */
    @Inject
    lateinit var pronounsMapper: PronounsMapper

    /**
     * Assigned in onCreate before any observer is registered; handleEvent, the menu and
     * onBackPressed all depend on it.
     */
    private lateinit var viewModel: ProfileSettingsViewModel
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected factory is ready when restored
        // fragments are recreated.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_profile)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.SETTINGS_PROFILE_TITLE)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)
        // The toolbar arrow goes through onBackPressed, so it gets the same discard-changes check
        // as system back.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        progressBar = findViewById(R.id.horizontalProgressBar)
        NetworkColorUtils.setDefaultProgressBarColor(progressBar)

        // The network id extra is required; without it the !! throws a NullPointerException.
        val networkEid = intent.getStringExtra(EXTRA_NETWORK_EID)!!
        viewModel = ViewModelProvider(this, viewModelFactory).get(ProfileSettingsViewModel::class.java)
        // The view model outlives configuration changes, so init runs again on the same instance
        // each time the activity is recreated.
        viewModel.init(networkEid)
        viewModel.observeUiState(this, Observer {
            when (it) {
                is ProfileSettingsUiState.Loading -> progressBar.visibility = if (it.loading) View.VISIBLE else View.GONE
                is ProfileSettingsUiState.Updated -> finish()
            }
        })
        viewModel.observeEvents(this, EventObserver(::handleEvent))

        // Only on a fresh start; after recreation the fragment manager restores both fragments in
        // their containers.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.profileInfoContainer, ProfileInfoFragment.getInstance())
                .replace(R.id.profileContactContainer, ProfileContactInfoFragment.getInstance(networkEid))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.check_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDone) {
            currentFocus?.clearFocus()
            // Saving only starts the update; the activity closes when the view model reports the
            // Updated state.
            viewModel.updateUser()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With no changes back works as usual; otherwise Discard closes the activity and Cancel leaves
     * the user on the screen.
     */
    override fun onBackPressed() {
        if (!viewModel.hasUserInfoChanged()) {
            super.onBackPressed()
            return
        }
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.PROFILE_DISCARD_CHANGES)
            .setPositiveButton(R.string.DISCARD_BUTTON) { _, _ -> finish() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Each event the view model sends maps to one reaction: a toast, an error report, or a picker.
     */
    private fun handleEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.InvalidFieldsMessage ->
                Toast.makeText(this, getString(R.string.PROFILE_INVALID_FIELDS, event.count), Toast.LENGTH_LONG).show()
            is ProfileEvent.InvalidEmailMessage ->
                Toast.makeText(this, "${getString(R.string.ERROR_INVALID_EMAIL)}: ${event.value}", Toast.LENGTH_LONG).show()
            is ProfileEvent.NoConnectionMessage ->
                if (event.isVisible) Toast.makeText(this, R.string.ERROR_NO_CONNECTION, Toast.LENGTH_LONG).show()
            is ProfileEvent.Error -> {
                // The activity closes after the error is reported only when the event asks for it.
                ErrorHandler.handleError(this, event.throwable)
                if (event.finishActivity) finish()
            }
            is ProfileEvent.BirthdayPicker -> showBirthdayPicker(event.selectedDate ?: LocalDate.now())
            is ProfileEvent.CountryPicker -> showCountryPicker()
            is ProfileEvent.LanguagePicker -> startActivityForResult(
                LanguageSelectionActivity.getStartIntent(this, event.languages), LANGUAGE_SELECTION_REQUEST_CODE
            )
            is ProfileEvent.PronounPicker -> startActivityForResult(
                PronounSelectionActivity.getStartIntent(this, pronounsMapper.userPronounsToPronounItem(event.pronoun)),
                PronounSelectionActivity.PRONOUN_SELECTION_REQUEST_CODE
            )
        }
    }

    /**
     * For example 2000-03-15 opens the picker with month 2, and picking that date calls
     * setUserBirthday(2000, 3, 15).
     */
    private fun showBirthdayPicker(date: LocalDate) {
        DatePickerDialog(this, R.style.DatePickerTheme, { _, year, month, dayOfMonth ->
            // DatePicker months start at 0, LocalDate months at 1.
            viewModel.setUserBirthday(year, month + 1, dayOfMonth)
        }, date.year, date.monthValue - 1, date.dayOfMonth).show()
    }

    private fun showCountryPicker() {
        // Codes are ordered by their country name in the default locale, and the labels are built
        // from that same order, so the clicked index which picks codes[which] for the label shown
        // at that position.
        val codes = Locale.getISOCountries().sortedBy { Locale("", it).displayCountry }
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setItems(codes.map { Locale("", it).displayCountry }.toTypedArray()) { _, which ->
                viewModel.setUserCountry(codes[which])
            }
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or one that returns no data leaves the profile as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // A result without the language list is ignored.
            LANGUAGE_SELECTION_REQUEST_CODE ->
                data.getStringArrayListExtra(LanguageSelectionActivity.EXTRA_SELECTED_LANGUAGES)?.let { viewModel.setUserLanguages(it) }
            // A result without a pronoun is ignored.
            PronounSelectionActivity.PRONOUN_SELECTION_REQUEST_CODE ->
                data.getParcelableExtra<PronounItemUiModel>(PronounSelectionActivity.EXTRA_SELECTED_PRONOUN)?.let { viewModel.setUserPronoun(it) }
        }
    }

    companion object {
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        /**
         * onActivityResult tells results apart by this code, so it must differ from
         * PronounSelectionActivity.PRONOUN_SELECTION_REQUEST_CODE; if the two were equal, the
         * language branch would take every result.
         */
        private const val LANGUAGE_SELECTION_REQUEST_CODE = 2

        @JvmStatic
        fun getStartIntent(context: Context?, networkEid: String): Intent =
            Intent(context, ProfileSettingsActivity::class.java).putExtra(EXTRA_NETWORK_EID, networkEid)
    }
}
