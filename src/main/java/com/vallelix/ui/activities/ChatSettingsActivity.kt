/*
 * Shows a group chat's settings screen: avatar, title, participant count and a paged participant
 * list. From it the user can rename the chat, change its avatar and add participants. Data flows
 * one way. onCreate asks ChatSettingsViewModel to load, the view model pushes ChatSettingsState
 * into onChanged, and onChanged redraws the screen and acts on its event fields (errors,
 * navigation). User actions go back to the view model as calls keyed by the network and chat eids
 * taken from the launching intent. An avatar change chains activity results: a camera capture or
 * gallery pick goes to the cropper, and the cropped result is uploaded.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.snackbar.Snackbar
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.controller.adapter.delegates.UserAdapterDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.options.ChatImageUploadOptionsFragment
import com.vallelix.feature.options.ChatImageUploadOptionsFragment.ImageSelectionListener
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.ui.models.UserUiModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.FileUtils
import com.vallelix.util.LoadMoreNestedListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.util.helper.CaptureImageIntentHolder
import com.vallelix.util.unsafeLazy
import com.vallelix.viewmodel.chatsettings.ChatSettingsState
import com.vallelix.viewmodel.chatsettings.ChatSettingsViewModel
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityChatSettingsBinding

/**
 * Observes its own view model's state and receives the image source chosen in the upload options
 * sheet.
 */
class ChatSettingsActivity :
    AppCompatActivity(),
    Observer<ChatSettingsState>,
    ImageSelectionListener {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private lateinit var binding: ActivityChatSettingsBinding

    private lateinit var viewModel: ChatSettingsViewModel

    /**
     * Mirrors the last edit flag seen in state, so updateEditViewsVisibility can act only on
     * changes and onCreateOptionsMenu can pick its items.
     */
    private var isInEditMode = false

    /**
     * Read lazily because the intent is not available when the activity is constructed; the cast
     * fails if the extra is absent, so callers should use newIntent.
     */
    private val networkEid: String by unsafeLazy {
        intent.getStringExtra("NETWORK_EID") as String
    }

    private val chatEid: String by unsafeLazy { intent.getStringExtra("CONVERSATION_ID") as String }
    /**
     * Holds the file the camera writes into; its state is saved and restored so a capture result
     * that arrives after recreation still finds the file.
     */
    private val captureIntentHolder = CaptureImageIntentHolder()

    private val adapter = DelegatableAdapter()

    /**
     * Passes the number of participants already in the adapter to the view model when more are
     * requested.
     */
    private val loadMoreListener = LoadMoreNestedListener {
        viewModel.loadMoreParticipants(networkEid, chatEid, adapter.items.size)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModelsFactory is used below.
        AndroidInjection.inject(this)
        binding = ActivityChatSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.CONVERSATION_GROUP_INFO)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        viewModel = ViewModelProvider(this, viewModelsFactory).get(ChatSettingsViewModel::class.java)
        // Observation starts before loadData so the first state reaches onChanged.
        viewModel.observeUiState(this, this)
        viewModel.loadData(networkEid, chatEid)

        // A tap logs analytics and then asks the view model, which answers through navigateToUser
        // or blockNavigateToAnonymizedUser in onChanged.
        adapter.addDelegate(
            UserAdapterDelegate(UserListAdapter.ItemType.USERS) { user: UserUiModel ->
                analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        "[CHAT] View user profile",
                        mapOf("Chat type" to "group")
                    )
                )
                viewModel.onUserClicked(networkEid, user.eid)
            }
        )

        binding.participantsRecyclerView.adapter = adapter
        binding.participantsRecyclerView.layoutManager = LinearLayoutManager(this)
        // Paging is driven by the outer NestedScrollView's scrolling and is gated by the hasMore
        // and isLoading flags that onChanged sets.
        binding.nestedScrollView.setOnScrollChangeListener(loadMoreListener)

        // The sheet reports the chosen source back through onImageSourceSelected.
        binding.changeAvatarImageView.setOnClickListener {
            ChatImageUploadOptionsFragment.newInstance().show(
                supportFragmentManager,
                "ChatImageUploadOptionsFragment"
            )
        }

        binding.addParticipantsLabel.setOnClickListener {
            // The view model answers with navigateToAddParticipants, handled in onChanged.
            viewModel.onAddParticipantsClicked(networkEid, chatEid)
        }

        // restore state after configuration change
        if (savedInstanceState != null) {
            captureIntentHolder.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // save state for configuration change
        captureIntentHolder.saveState(outState)
    }

    /**
     * Rebuilt whenever updateEditViewsVisibility calls invalidateOptionsMenu; exactly one of done
     * or edit is visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chat_settings, menu)
        menu.findItem(R.id.done).isVisible = isInEditMode
        menu.findItem(R.id.edit).isVisible = !isInEditMode
        NetworkColorUtils.setMenuIconsTint(menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.edit -> {
                // Only asks the view model; the screen switches once a state with isInEditMode
                // true comes back.
                viewModel.startEditMode()
                true
            }

            R.id.done -> {
                handleEndEditMode()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onImageSourceSelected(option: ImageSelectionListener.Option) {
        when (option) {
            // When ensureCameraPermission returns false nothing starts here; the capture is
            // retried in onRequestPermissionsResult for PERMISSIONS_REQUEST_CAMERA.
            ImageSelectionListener.Option.CAMERA -> if (PermissionUtil.ensureCameraPermission(this)) {
                val cameraIntent = captureIntentHolder.createCaptureIntent(this)
                startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE)
            }

            ImageSelectionListener.Option.GALLERY -> FileUtils.dispatchChooseImageIntentWithResult(this)

            else -> Unit
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Checks the permission again instead of reading grantResults.
            if (PermissionUtil.hasCameraPermission(this)) {
                PermissionUtil.showMessagePermissionGranted()
                val cameraIntent = captureIntentHolder.createCaptureIntent(this)
                startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE)
            } else {
                PermissionUtil.showMessagePermissionDenied()
            }
        }
    }

    @Suppress("NestedBlockDepth")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Failed or cancelled results: a cancelled capture drops the holder's file, and a failed
        // crop (request 171) shows the non-image error.
        if (resultCode != RESULT_OK) {
            when (requestCode) {
                REQUEST_CAPTURE_IMAGE -> captureIntentHolder.clear()
                171 -> {
                    makeSnackbar(R.string.ERROR_NON_IMAGE, Snackbar.LENGTH_SHORT).show()
                }
            }
            return
        }

        when (requestCode) {
            REQUEST_SELECT_USERS -> {
                // A missing extra yields an empty list; RESULT_OK tells the caller the chat
                // changed.
                val eids = intent?.getStringArrayListExtra("SELECTED_USERS_EIDS") ?: emptyList()
                viewModel.addParticipants(networkEid, chatEid, eids)
                setResult(RESULT_OK)
            }

            // cropped image is ready
            171 -> {
                // The cropper's output URI is uploaded as the new chat avatar.
                intent?.data?.let { imageUri ->
                    viewModel.uploadChatAvatar(imageUri.toString(), networkEid, chatEid)
                }
            }

            REQUEST_CAPTURE_IMAGE -> {
                // The capture result is read from the holder's file, not from the result intent;
                // the cropper is started with request 171 so its result lands in the branch above.
                captureIntentHolder.destinationFile?.let { file ->
                    val destinationUri = Uri.fromFile(file)
                    startActivityForResult(
                        ImageCropperActivity.getStartIntentForChatImage(
                            this,
                            destinationUri.toString()
                        ),
                        171
                    )
                }
            }

            // image picked from the gallery
            403 -> {
                // Gallery picks go through the same cropper with request 171.
                intent?.data?.let { imageUri ->
                    startActivityForResult(
                        ImageCropperActivity.getStartIntentForChatImage(this, imageUri.toString()),
                        171
                    )
                }
            }
        }
    }

    override fun onChanged(state: ChatSettingsState) {
        // Applies one whole state: loader flags, header, list, then the event fields, and edit
        // mode last.
        state?.let {
            loadMoreListener.hasMore = it.hasMoreParticipants
            loadMoreListener.isLoading = it.isLoading

            // Avatar is drawn center-cropped and then clipped to a circle.
            GlideApp.with(this)
                .load(it.avatar)
                .centerCrop()
                .transform(CircleCrop())
                .into(binding.avatarImageView)

            binding.titleTextView.text = it.title
            binding.participantsCountTextView.text = getString(
                R.string.MESSAGE_INFO_GROUP_HEADER_SUBTITLE,
                it.participantsCount
            )

            // The whole participant list is replaced on every emission, so the adapter's size
            // matches the state's list.
            adapter.setItems(it.participants)

            // Each event field is read with get(it); only a non-null value triggers its action.
            it.error.get(it)?.let { error -> ErrorHandler.handleError(this, error) }

            it.navigateToUser.get(it)?.let { userEid ->
                startActivity(UserActivity.getStartIntent(this, networkEid, userEid))
            }

            it.blockNavigateToAnonymizedUser.get(it)?.let { _ ->
                Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
            }

            it.navigateToAddParticipants.get(it)?.let { participants ->
                val addParticipantsIntent = SelectUsersActivity.newIntent(
                    this,
                    networkEid,
                    participants,
                    title = getString(R.string.ADD_PARTICIPANTS),
                    searchHint = getString(R.string.SEARCH_FOR_PARTICIPANTS)
                )
                startActivityForResult(addParticipantsIntent, REQUEST_SELECT_USERS)
            }

            // Runs last so that entering edit mode copies the title set just above into the edit
            // field.
            updateEditViewsVisibility(it.isInEditMode)
        }
    }

    /**
     * Trims the typed title. If it is empty, a dialog is shown and edit mode stays on. If it
     * equals the shown title, the view model leaves edit mode with no change. Otherwise the view
     * updates at once, the view model saves it and RESULT_OK is set. For example, "  Team " with
     * "Team" shown counts as unchanged.
     */
    private fun handleEndEditMode() {
        val newTitle = binding.titleEditText.text.trim().toString()
        if (newTitle.isEmpty()) {
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(R.string.ERROR_EMPTY_CONVERSATION_TITLE)
                .setPositiveButton(R.string.ALERTVIEW_BUTTON_OK, null)
                .create()
                .show()
        } else {
            if (newTitle != binding.titleTextView.text.toString()) {
                binding.titleTextView.text = newTitle
                viewModel.endEditMode(networkEid, chatEid, newTitle)
                setResult(RESULT_OK)
            } else {
                viewModel.endEditModeWithoutChanges()
            }
        }
    }

    private fun updateEditViewsVisibility(isInEditMode: Boolean) {
        val wasInEditMode = this.isInEditMode
        this.isInEditMode = isInEditMode
        // States with an unchanged flag return early, so repeated emissions do not reset the edit
        // text or the keyboard.
        if (wasInEditMode == isInEditMode) {
            return
        }
        invalidateOptionsMenu()
        // The keyboard is hidden when leaving edit mode and shown again below when entering it.
        if (!isInEditMode) {
            UiUtils.hideSoftKeyboard(this)
        }

        ViewUtils.setVisible(binding.changeAvatarImageView, isInEditMode)
        ViewUtils.setVisible(binding.titleTextView, !isInEditMode)
        ViewUtils.setVisible(binding.titleEditText, isInEditMode)

        if (isInEditMode) {
            // Starts editing from the current title, with the cursor placed at its end.
            binding.titleEditText.setText(binding.titleTextView.text)
            binding.titleEditText.setSelection(binding.titleEditText.text?.length ?: 0)
            UiUtils.showSoftKeyboard(this, binding.titleEditText)
        }
    }

    companion object {

        /**
         * Request code checked in onRequestPermissionsResult before the capture is retried.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 201

        /**
         * Request code for camera capture; on success it leads on to the cropper.
         */
        private const val REQUEST_CAPTURE_IMAGE = 301

        /**
         * Request code for the user picker started from onChanged; its result adds the selected
         * eids as participants.
         */
        const val REQUEST_SELECT_USERS = 100

        /**
         * Sets both extras that networkEid and chatEid read; a missing extra breaks the lazy
         * casts.
         */
        fun newIntent(context: Context, networkEid: String, chatEid: String) = Intent(
            context,
            ChatSettingsActivity::class.java
        ).putExtra("NETWORK_EID", networkEid)
            .putExtra("CONVERSATION_ID", chatEid)
    }
}
