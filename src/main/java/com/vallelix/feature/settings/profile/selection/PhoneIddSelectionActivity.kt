/*
 * Lists every region the phone number library supports together with its calling code and checks
 * the rows whose code equals the one passed in. A click returns the clicked region's code together
 * with the caller's row id and closes. Back sets no result, so the caller keeps its previous code.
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
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityGenericListBinding

/**
 * Picks a phone country calling code for one phone row; the result carries the row's id
 * ("calling_view_id") and the chosen code without "+" ("selected_country").
 */
class PhoneIddSelectionActivity : AppCompatActivity() {

    /**
     * Supplies the region list and each region's calling code.
     */
    @Inject
    lateinit var phoneNumberUtil: PhoneNumberUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val binding = ActivityGenericListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.SELECT_COUNTRY_CODE_TITLE)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.emptyViewLayout.root.visibility = View.GONE

        // Compared as a bare number string without "+", the same form the result is returned in.
        val currentIddCode = intent.getStringExtra(EXTRA_CURRENT_IDD)
        // One row per region: "Netherlands (+31)"; the key is the region, the result its code.
        val regions = phoneNumberUtil.supportedRegions
            .map { it to "${Locale("", it).displayCountry} (+${phoneNumberUtil.getCountryCodeForRegion(it)})" }
            .sortedBy { it.second.lowercase() }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.addItemDecoration(UiUtils.getThinItemSeparator(this))
        // Regions that share a calling code, such as the United States and Canada with 1, are all
        // checked together.
        binding.list.adapter = SelectionAdapter(
            regions,
            { phoneNumberUtil.getCountryCodeForRegion(it).toString() == currentIddCode }
        ) { region ->
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra(EXTRA_CALLING_VIEW_ID, intent.getIntExtra(EXTRA_CALLING_VIEW_ID, -1))
                    .putExtra(EXTRA_SELECTED_COUNTRY, phoneNumberUtil.getCountryCodeForRegion(region).toString())
            )
            finish()
        }
    }

    companion object {
        /**
         * Public keys the caller reads from the result intent.
         */
        const val EXTRA_CALLING_VIEW_ID = "calling_view_id"
        const val EXTRA_SELECTED_COUNTRY = "selected_country"
        private const val EXTRA_CURRENT_IDD = "current_idd"

        @JvmStatic
        fun getStartIntent(context: Context?, callingViewId: Int, iddCode: String?): Intent =
            Intent(context, PhoneIddSelectionActivity::class.java)
                .putExtra(EXTRA_CALLING_VIEW_ID, callingViewId)
                .putExtra(EXTRA_CURRENT_IDD, iddCode)
    }
}
