/*
 * Keeps the checked codes in an insertion-ordered set, seeded from saved state or the launch
 * intent, and each row click toggles one code. The set is saved across recreation and returned as
 * a list with RESULT_OK from onBackPressed, which the toolbar arrow also calls, so leaving by back
 * or up reports the current choice.
 */
package com.vallelix.feature.settings.profile.selection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import java.util.Locale
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityGenericListBinding

/**
 * Picks the languages a user speaks (ISO 639 codes, shown in the device language); back returns the
 * checked codes.
 */
class LanguageSelectionActivity : AppCompatActivity() {

    /**
     * A LinkedHashSet keeps each code once and returns codes in the order they were loaded or
     * checked.
     */
    private val selected = LinkedHashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val binding = ActivityGenericListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.SELECT_LANGUAGES_TITLE)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.emptyViewLayout.root.visibility = View.GONE

        // Saved state wins over the intent so the choices survive rotation; with neither, nothing
        // starts checked.
        selected += savedInstanceState?.getStringArrayList(EXTRA_SELECTED_LANGUAGES)
            ?: intent.getStringArrayListExtra(EXTRA_SELECTED_LANGUAGES).orEmpty()

        // Each pair is a code and its name in the default locale; the sort ignores case, so lower-
        // and upper-case names are ordered together.
        val languages = Locale.getISOLanguages()
            .map { it to Locale(it).displayLanguage }
            .sortedBy { it.second.lowercase() }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.addItemDecoration(UiUtils.getThinItemSeparator(this))
        // remove returns false when the code was not checked, and the code is then added; for
        // example a first click on "nl" checks it and a second click unchecks it.
        binding.list.adapter = SelectionAdapter(languages, { it in selected }) {
            if (!selected.remove(it)) selected += it
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(EXTRA_SELECTED_LANGUAGES, ArrayList(selected))
    }

    /**
     * RESULT_OK is set even when nothing changed; an empty list clears the user's languages.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SELECTED_LANGUAGES, ArrayList(selected)))
        finish()
    }

    companion object {
        const val EXTRA_SELECTED_LANGUAGES = "selected_languages"

        fun getStartIntent(context: Context, languages: List<String>?): Intent =
            Intent(context, LanguageSelectionActivity::class.java)
                .putStringArrayListExtra(EXTRA_SELECTED_LANGUAGES, ArrayList(languages.orEmpty()))
    }
}
