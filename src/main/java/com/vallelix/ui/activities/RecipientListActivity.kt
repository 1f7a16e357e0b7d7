package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallelix.ui.fragments.MessageRecipientsListFragment
import com.vallelix.util.NetworkColorUtils
import nl.vallelix.ritualsconnect.R

/**
 * Lists the recipients of one message in a MessageRecipientsListFragment.
 */
class RecipientListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipient_list)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.RECIPIENTS_LIST_TITLE)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second one.
        if (savedInstanceState == null) {
            // Both extras are required and set by getStartIntent; a missing one throws
            // IllegalArgumentException.
            val networkEid = requireNotNull(intent.getStringExtra(NETWORK_EID))
            val messageEid = requireNotNull(intent.getStringExtra(MESSAGE_EID))
            supportFragmentManager.beginTransaction()
                .add(R.id.recipients_content, MessageRecipientsListFragment.newInstance(networkEid, messageEid))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up acts like Back, returning to whatever started this screen.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"

        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, messageEid: String): Intent =
            Intent(context, RecipientListActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(MESSAGE_EID, messageEid)
    }
}
