/*
 * Shows a user profile and acts as the view for UserPresenter. The presenter is bound in onStart
 * and unbound in onStop. It calls the show, toggle and display methods here, while this activity
 * forwards menu taps, image-source choices and activity results back to it. A picture change runs
 * in steps. displayImageSourceSelection records the upload type. The camera or gallery result goes
 * to onImageSelected. The cropper is started through startImageCropper, and the crop result is
 * sent with the recorded upload type. uploadType and the camera target survive recreation through
 * the saved instance state. The last profile is cached so the about tab can be filled whenever its
 * view is created.
 */
package com.vallelix.feature.user.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.facebook.react.ReactInstanceManager
import com.google.gson.Gson
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.loadNetworkImageWithCropping
import com.vallelix.extensions.setVisible
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.options.ImageUploadOptionsFragment
import com.vallelix.feature.options.ImageUploadOptionsFragment.ImageSelectionListener
import com.vallelix.feature.options.ImageUploadOptionsFragment.SelectImageType
import com.vallelix.feature.settings.profile.ProfileSettingsActivity
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.ActivityConfigurationReceiver
import com.vallelix.ui.activities.ImageCropperActivity
import com.vallelix.ui.activities.ProfileWithTabsActivity
import com.vallelix.ui.fragments.TimelineFragment
import com.vallelix.ui.view.imageView.AvatarImageView
import com.vallelix.util.FileUtils
import com.vallelix.util.PermissionUtil
import com.vallelix.util.helper.CaptureImageIntentHolder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R

/**
 * A user's profile: header, avatar, name and job title over two tabs, the user's timeline and the
 * about page. The own profile offers picture and profile edits, another user's profile report and
 * block.
 */
class UserActivity : ProfileWithTabsActivity(), UserView, ActivityConfigurationReceiver, ImageSelectionListener,
    UserProfileAboutFragment.LoadingState {

    @Inject
    lateinit var presenter: UserPresenter

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var reactInstanceManager: ReactInstanceManager

    @Inject
    lateinit var pronounsRepository: PronounsRepository

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Set in onCreate from the intent and never changed afterwards.
     */
    private lateinit var userEid: String
    /**
     * Reported through isLoading, which is the LoadingState callback used by the about tab.
     */
    private var loading = false
    /**
     * Starts false, so the menu shows report and block until the presenter says this is the own
     * profile.
     */
    private var isCurrentUser = false
    /**
     * Remembers which image, profile or cover, the current upload is for. The picker and camera
     * results do not carry it.
     */
    private var uploadType = UserPresenter.UploadType.PROFILE
    /**
     * Null until the presenter first delivers a profile.
     */
    private var userProfile: UserResponse? = null
    /**
     * Holds the camera's destination file between starting the capture and receiving its result.
     */
    private val captureIntentHolder = CaptureImageIntentHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException with this message when the extra is
        // missing.
        userEid = requireNotNull(intent.getStringExtra(USER_EID)) { "Argument userEid has to be specified." }
        // Restored early, so a camera result delivered after recreation still finds its
        // destination file.
        captureIntentHolder.restoreState(savedInstanceState)
        // valueOf throws on an unknown name. Only names written by onSaveInstanceState are stored
        // under this key.
        savedInstanceState?.getString(STATE_UPLOAD_TYPE)?.let { uploadType = UserPresenter.UploadType.valueOf(it) }

        // Registered before the layout and pager are set up, so pages created or restored later
        // are caught. The false argument leaves nested fragments out. A timeline page gets this
        // activity as its update receiver, and an about page gets the cached profile if one has
        // already arrived.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                when (f) {
                    is TimelineFragment -> f.onUpdateRequired(this@UserActivity)
                    is UserProfileAboutFragment -> userProfile?.let { f.updateUserProfile(it) }
                }
            }
        }, false)

        setContentView(R.layout.activity_profile_with_tabs)
        initOnCreate()
        supportActionBar?.title = ""
        // FAB actions go to the timeline page when it is attached and are dropped otherwise.
        expandableFab.setSelectionListener { action -> timelineFragment()?.onFabClicked(action) }
        // The presenter receives the ids once here. Binding waits for onStart.
        presenter.setParameters(networkEid, userEid)
    }

    /**
     * Binding and initializing on every start reloads the profile each time the screen comes back
     * to the foreground.
     */
    override fun onStart() {
        super.onStart()
        presenter.bind(this)
        presenter.initialize()
    }

    override fun onStop() {
        // Unbinding before super.onStop stops presenter callbacks once the activity is no longer
        // visible.
        presenter.unbind()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureIntentHolder.saveState(outState)
        outState.putString(STATE_UPLOAD_TYPE, uploadType.name)
    }

    /**
     * A reload simply runs the presenter's initialize again.
     */
    override fun loadProfile() {
        presenter.initialize()
    }

    override fun setupViewPager(viewPager: ViewPager) {
        // With this behavior only the visible page is resumed. Position 0 is the timeline, and
        // every other position is the about page.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment =
                if (position == 0) TimelineFragment.getUserTimelineInstance(userEid)
                else UserProfileAboutFragment.getInstance(networkEid, userEid)

            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.MENU_ITEM_TIMELINE else R.string.SETTINGS_ABOUT_TITLE)
        }
    }

    /**
     * Returns the first attached TimelineFragment, or null when none is attached.
     */
    private fun timelineFragment() = supportFragmentManager.fragments.filterIsInstance<TimelineFragment>().firstOrNull()

    override fun update(configuration: ActivityConfiguration) {
        setFabState(configuration.fabState)
    }

    override fun isLoading(): Boolean = loading

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_profile, menu)
        // The current isCurrentUser is applied as soon as the menu exists. Later changes arrive
        // through toggleProfileActions.
        updateMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The own profile shows edit, picture and cover items. Any other profile shows report and
     * block instead, and the two sets never appear together.
     */
    private fun updateMenu(menu: Menu) {
        menu.findItem(R.id.action_edit_profile).isVisible = isCurrentUser
        menu.findItem(R.id.action_profile_picture).isVisible = isCurrentUser
        menu.findItem(R.id.action_cover_image).isVisible = isCurrentUser
        menu.findItem(R.id.action_report_user).isVisible = !isCurrentUser
        menu.findItem(R.id.action_block_user).isVisible = !isCurrentUser
    }

    /**
     * Handled items return true. Any other id, such as Up, goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit_profile -> presenter.onUpdateProfileInfoClicked()
            R.id.action_profile_picture -> presenter.onUpdateProfilePictureClicked()
            R.id.action_cover_image -> presenter.onUpdateCoverPictureClicked()
            R.id.action_report_user -> presenter.onReportUserClicked()
            R.id.action_block_user -> presenter.onBlockUserClicked()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun showUserName(userName: String, userPronouns: UserResponse.UserPronouns?) {
        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = UserActivityShowUserNameClosure2(userName, this, userPronouns))
    }

    override fun showJobTitle(userJobTitle: String?) {
        findViewById<TextView>(R.id.profile_tab_activity_subtitle_text_view).text = userJobTitle
    }

    override fun showHeaderImage(groupEId: String?, networkEId: String?) {
        // The group eid wins when both are given. centerCrop fills the header image.
        Glide.with(this).load(groupEId ?: networkEId).centerCrop()
            .into(findViewById<ImageView>(R.id.profile_tab_activity_header_image))
    }

    override fun showAvatar(userName: String?, networkDefaultPlaceholder: Boolean) {
        findViewById<AvatarImageView>(R.id.profile_tab_activity_avatar).apply {
            setIsExternalUser(networkDefaultPlaceholder)
            target.loadNetworkImageWithCropping(userName)
        }
    }

    override fun showError(throwable: Throwable) {
        handleError(throwable)
    }

    override fun showProfileInfoScreen(networkEid: String) {
        startActivity(ProfileSettingsActivity.getStartIntent(this, networkEid))
    }

    /**
     * The loading flag and the progress view always change together.
     */
    override fun toggleLoading(isMainProgress: Boolean) {
        loading = isMainProgress
        findViewById<View>(R.id.profile_tab_activity_progress).setVisible(isMainProgress)
    }

    override fun toggleProfileActions(isUserSpecified: Boolean) {
        isCurrentUser = isUserSpecified
        // menu is null until the options menu is created. In that case onCreateOptionsMenu applies
        // the new value later.
        menu?.let { updateMenu(it) }
    }

    override fun toggleAvatarLoading(show: Boolean) {
        findViewById<View>(R.id.profile_tab_activity_avatar_progress).setVisible(show)
    }

    override fun displayImageSourceSelection(uploadType: UserPresenter.UploadType) {
        // Stored before the chooser opens so the crop result can be sent with the right type.
        // COVER maps to the cover chooser, and every other type maps to the profile chooser.
        this.uploadType = uploadType
        val type = if (uploadType == UserPresenter.UploadType.COVER) SelectImageType.COVER else SelectImageType.PROFILE
        ImageUploadOptionsFragment.newInstance(type).show(supportFragmentManager, ImageUploadOptionsFragment::class.java.simpleName)
    }

    override fun onImageSourceSelected(option: ImageSelectionListener.Option, type: SelectImageType) {
        when (option) {
            ImageSelectionListener.Option.CAMERA -> presenter.onImageFromCameraSelected()
            ImageSelectionListener.Option.GALLERY -> presenter.onImageFromGallerySelected()
            ImageSelectionListener.Option.DELETE -> presenter.onDeleteImageSelected()
        }
    }

    override fun openComposeUpdateScreen(imageUri: String) {
        startActivity(ComposeMessageActivity.newUpdateIntent(this, networkEid, imageUri, false))
    }

    /**
     * The timeline follows the local store, which the upload already updated.
     */
    override fun refreshTimeline() = Unit

    override fun startCamera() {
        // When this returns false, the capture starts from onRequestPermissionsResult once the
        // camera permission has been granted.
        if (PermissionUtil.ensureCameraPermission(this)) {
            startActivityForResult(captureIntentHolder.createCaptureIntent(this), REQUEST_CAPTURE_IMAGE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only to the camera request. A denial leaves the capture unstarted.
        if (requestCode == PermissionUtil.REQUEST_CODE_ASK_CAMERA_PERMISSION && PermissionUtil.hasCameraPermission(this)) {
            startActivityForResult(captureIntentHolder.createCaptureIntent(this), REQUEST_CAPTURE_IMAGE)
        }
    }

    override fun startImagePicker() {
        // The picked image comes back in onActivityResult under ATTACH_IMAGE_REQUEST_CODE.
        FileUtils.dispatchChooseImageIntentWithResult(this)
    }

    override fun startImageCropper(newImageUri: String) {
        // The cropper variant follows the recorded upload type, with cover for COVER and profile
        // for everything else.
        val intent = if (uploadType == UserPresenter.UploadType.COVER) {
            ImageCropperActivity.getStartIntentForCoverImage(this, newImageUri)
        } else {
            ImageCropperActivity.getStartIntentForProfileImage(this, newImageUri)
        }
        startActivityForResult(intent, ImageCropperActivity.REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            // A cancelled camera capture clears the stored destination. Other cancellations are
            // simply ignored.
            if (requestCode == REQUEST_CAPTURE_IMAGE) captureIntentHolder.clear()
            return
        }
        when (requestCode) {
            FileUtils.ATTACH_IMAGE_REQUEST_CODE -> data?.data?.let { presenter.onImageSelected(it.toString()) }
            // The camera leaves the image in the file created by the holder, so its file Uri is
            // sent, not the intent data.
            REQUEST_CAPTURE_IMAGE -> captureIntentHolder.destinationFile?.let {
                presenter.onImageSelected(Uri.fromFile(it).toString())
            }
            // The crop result is sent with uploadType, which was recorded when the source chooser
            // opened.
            ImageCropperActivity.REQUEST_CODE -> data?.data?.let { presenter.onImageCropped(it.toString(), uploadType) }
        }
    }

    override fun displayDeleteConfirmation() {
        // The same string is used for both the message and the positive button.
        confirm(R.string.PROFILE_PICTURE_DELETE, R.string.PROFILE_PICTURE_DELETE) { presenter.deleteProfilePicture() }
    }

    override fun displayBlockUserConfirmationDialog() {
        confirm(R.string.BLOCK_USER_CONFIRMATION_DESCRIPTION, R.string.BLOCK_BUTTON_TITLE) { presenter.onBlockUserConfirmed() }
    }

    override fun displayReportUserConfirmationDialog() {
        confirm(R.string.REPORT_USER_CONFIRMATION_DESCRIPTION, R.string.REPORT_BUTTON_TITLE) { presenter.onReportUserConfirmed() }
    }

    override fun displayUserReportedDialog() {
        // These result dialogs are informational only, and OK simply dismisses them.
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.REPORT_USER_SUCCESS)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun displayUserBlockedDialog() {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.BLOCK_USER_SUCCESS)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Caches the profile, then updates the about pages that already have a view. Pages whose view
     * comes later get it through the lifecycle callback registered in onCreate.
     */
    override fun updateUserProfile(userProfile: UserResponse) {
        this.userProfile = userProfile
        supportFragmentManager.fragments.filterIsInstance<UserProfileAboutFragment>()
            .forEach { if (it.view != null) it.updateUserProfile(userProfile) }
    }

    /**
     * The callback runs only on the positive button. Cancel just dismisses the dialog.
     */
    private fun confirm(@StringRes message: Int, @StringRes positiveButton: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.ACTION_CANCEL, null)
            .show()
    }

    companion object {
        private const val USER_EID = "USER_EID"
        private const val STATE_UPLOAD_TYPE = "STATE_UPLOAD_TYPE"
        private const val REQUEST_CAPTURE_IMAGE = 301

        /**
         * onCreate requires the user eid. The network eid goes under the literal key
         * "NETWORK_EID".
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, userEid: String): Intent =
            Intent(context, UserActivity::class.java)
                .putExtra("NETWORK_EID", networkEid)
                .putExtra(USER_EID, userEid)
    }
}
