/*
 * Hosts the inbox's React Native UI in a ReactNativeFragment, with a native toolbar and an
 * expandable FAB around it. onCreate injects the ReactInstanceManager, makes sure a React context
 * exists, and then attaches the fragment or reuses an existing one. FAB selections are forwarded
 * to the fragment, and configuration updates from the fragment set the FAB state. When started
 * with a conversation user extra, the activity sends the fragment a start-conversation event
 * shortly after creation. The ReactNativeActivity callbacks cover the title, back handling and
 * starting a user selection.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.vallelix.controller.reactnative.VallelixReactPackage
import com.vallelix.ui.fragments.ReactNativeFragment
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityInboxBinding

class InboxActivity : AppCompatActivity(), ReactNativeActivity {
  @Inject
  lateinit var reactInstanceManager: ReactInstanceManager

  private lateinit var binding: ActivityInboxBinding
  private lateinit var inboxRNFragment: ReactNativeFragment

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection has to run before reactInstanceManager is read further down in onCreate.
    AndroidInjection.inject(this)

    super.onCreate(savedInstanceState)
    binding = ActivityInboxBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initToolbar()
    setupFab()

    // The React context is checked and recreated if needed before the fragment is attached below.
    if (!VallelixReactPackage.isReactContextCreated(reactInstanceManager)) {
      VallelixReactPackage.recreateReactContext(reactInstanceManager)
    }
    initInboxFragment()
    if (intent.hasExtra(CONVERSATION_USER_EID)) {
      // The Handler is bound to this thread's looper. The redirect therefore runs 100 ms later,
      // after onCreate has returned and the fragment has been committed.
      Handler().postDelayed({ redirectOneToOneConversation() }, 100)
    }
  }

  private fun redirectOneToOneConversation() {
    // The user id goes into a one-element list. getStringExtra can return null here.
    inboxRNFragment.emitStartConversationEvent(arrayListOf(intent.getStringExtra(CONVERSATION_USER_EID)))
  }

  private fun setupFab() {
    binding.expandableFab.setSelectionListener {
      inboxRNFragment.onFabClicked(it)
      binding.expandableFab.close(true)
    }
  }

  private fun initInboxFragment() {
    val args = Bundle().apply {
      putString("activity", "InboxActivity")
    }
    // A fragment restored by the FragmentManager after recreation is reused, which prevents a
    // second copy. commitNow adds a new fragment synchronously, so it is attached before
    // onUpdateRequired is called.
    inboxRNFragment = supportFragmentManager.findFragmentById(R.id.inboxFrameLayout) as? ReactNativeFragment
      ?: ReactNativeFragment.newInstance(args)
    if (!inboxRNFragment.isAdded) {
      supportFragmentManager.beginTransaction().add(R.id.inboxFrameLayout, inboxRNFragment).commitNow()
    }
    inboxRNFragment.onUpdateRequired(object : ActivityConfigurationReceiver {
      override fun update(configuration: ActivityConfiguration) {
        binding.expandableFab.setState(configuration.fabState)
      }
    })
  }

  override fun onBackPressed() {
    UiUtils.hideSoftKeyboard(this)
    // The keyboard is hidden before the default back handling runs.
    super.onBackPressed()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // The toolbar up arrow goes through the same path as back, including hiding the keyboard.
        onBackPressed()
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun initToolbar() {
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setTitle(R.string.INBOX_TITLE)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
  }

  override fun setTitle(title: String) {
    supportActionBar?.setTitle(title)
  }

  override fun startSelectUsersActivity(settings: ReadableMap) {
    // The settings map is ignored. The fragment opens the selection screen itself.
    inboxRNFragment.openStartConversationActivity()
  }

  override fun invokeDefaultOnBackPressed() {
    // Calls the superclass back handling directly, skipping the keyboard hiding in this class's
    // override.
    super.onBackPressed()
  }

  /**
   * No result translation is done here; the method always returns null.
   */
  override fun translateResult(result: ReadableMap): Nothing? = null

  companion object {
    private const val CONVERSATION_USER_EID = "CONVERSATION_USER_EID"

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen. The extra
     * triggers the delayed redirect in onCreate.
     */
    fun getConversationWithUserIntent(context: Context, userEid: String?): Intent {
      val intent = baseIntent(context)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.putExtra(CONVERSATION_USER_EID, userEid)
      return intent
    }

    /**
     * Builds the same Intent as getConversationWithUserIntent.
     */
    fun getExistingConversationIntent(context: Context, userEid: String?): Intent {
      val intent = baseIntent(context)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.putExtra(CONVERSATION_USER_EID, userEid)
      return intent
    }

    private fun baseIntent(context: Context): Intent {
      return Intent(context, InboxActivity::class.java)
    }
  }
}
