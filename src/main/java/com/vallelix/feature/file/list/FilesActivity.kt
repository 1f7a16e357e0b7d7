/*
 * Hosts a FilesListFragment for one folder under a toolbar. The folder id and an optional display
 * name travel in the launch intent that getIntent builds. The name becomes the toolbar title, and
 * the Up button closes the screen.
 */
package com.vallelix.feature.file.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySimpleContainerBinding

class FilesActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySimpleContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySimpleContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A null name, which getIntent stores when parentFolderName is omitted, falls back to the
        // generic files title.
        binding.toolbar.title = intent.extras?.getString("PARENT_FOLDER_NAME") ?: getString(R.string.MENU_ITEM_FILES)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and a second replace would rebuild it. The folder id extra must be
        // present, or the !! throws.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(com.vallelix.module.data.R.id.container, FilesListFragment.newInstance(intent.getStringExtra("PARENT_FOLDER_EID")!!))
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard, then finishes, and returns true so the Up event is not handled
        // further.
        return if (item.itemId == android.R.id.home) {
            UiUtils.hideSoftKeyboard(this)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * JvmStatic lets Java callers call getIntent directly on the class. The folder id is
         * always stored, while the name may be stored as null.
         */
        @JvmStatic
        fun getIntent(context: Context, parentFolderEid: String, parentFolderName: String? = null) =
            Intent(context, FilesActivity::class.java).apply {
                putExtra("PARENT_FOLDER_EID", parentFolderEid)
                putExtra("PARENT_FOLDER_NAME", parentFolderName)
            }
    }
}
