/*
 * Lets the user crop the image named by the starting Intent's data URI and returns the URI of the
 * cropped file as the activity result. The companion factories build the start Intent with that
 * URI and an ImageType extra. onCreate uses the extra to pick the title and crop constraints, then
 * Glide decodes the URI into the CropImageView. The check menu item starts an asynchronous crop
 * into a new private file, and onCropImageComplete passes the resulting URI back and finishes. If
 * the image fails to load, the screen closes without setting a result.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageView.CropResult
import com.vallelix.api.GlideApp
import com.vallelix.error.ErrorHandler
import com.vallelix.util.ImageUtils
import com.vallelix.util.NetworkColorUtils
import java.io.File
import java.io.IOException
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityImageCropperBinding

class ImageCropperActivity : AppCompatActivity(), CropImageView.OnCropImageCompleteListener {
  private lateinit var binding: ActivityImageCropperBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val imageUri = intent.data
    // The extra is required: the !! throws if the activity is started without it, so start it
    // through the companion factory methods.
    val imageTypeExtra = intent.getSerializableExtra(IMAGE_TYPE_EXTRA)!!
    binding = ActivityImageCropperBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

    when (imageTypeExtra) {
      ImageType.USER_PROFILE_IMAGE -> {
        title = getString(R.string.PROFILE_EDIT_IMAGE_PROFILE)
        binding.subtitle.setText(R.string.PROFILE_IMAGE_EDITING_DISCLAIMER)
      }

      ImageType.USER_CHAT_IMAGE -> title = getString(R.string.CONVERSATION_ICON_TITLE)

      ImageType.USER_COVER_IMAGE -> {
        title = getString(R.string.COVER_IMAGE)
        // 1200:400 reduces to 3:1, and the minimum output of 474x158 keeps the same 3:1 ratio.
        binding.imageCropper.setAspectRatio(1200, 400)
        binding.imageCropper.setMinCropResultSize(474, 158)
      }

      ImageType.NEWS_COVER_IMAGE -> {
        title = getString(R.string.COVER_IMAGE)
        // News covers use a 14:5 ratio with no minimum size. Profile and chat images keep the
        // view's default constraints.
        binding.imageCropper.setAspectRatio(14, 5)
      }
    }

    // Glide decodes the URI off the main thread. On failure, finish() runs without setResult, so
    // the caller receives RESULT_CANCELED.
    GlideApp.with(this).asBitmap().load(imageUri).into(object : CustomTarget<Bitmap>() {
      override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        binding.imageCropper.setImageBitmap(resource)
      }

      override fun onLoadFailed(errorDrawable: Drawable?) {
        finish()
      }

      override fun onLoadCleared(placeholder: Drawable?) {
        // When Glide clears the target, the view drops the bitmap so it no longer draws a resource
        // Glide is releasing.
        binding.imageCropper.setImageBitmap(null)
      }
    })
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.check_menu, menu)
    NetworkColorUtils.setMenuIconsTint(menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onStart() {
    super.onStart()
    // The completion listener is attached only between onStart and onStop. A crop that completes
    // while the activity is stopped is not delivered here.
    binding.imageCropper.setOnCropImageCompleteListener(this)
  }

  override fun onStop() {
    super.onStop()
    binding.imageCropper.setOnCropImageCompleteListener(null)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }

      R.id.actionDone -> {
        performCropping()
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The empty destination file is created before cropping starts. If creating it throws an
   * IOException, the error is reported and the screen stays open. Otherwise the crop runs in the
   * background and reports back through onCropImageComplete.
   */
  private fun performCropping() {
    try {
      val destinationFile = ImageUtils.createEmptyPrivateImageFile(this)
      val imageCropper = binding.imageCropper
      imageCropper.croppedImageAsync(customOutputUri = Uri.fromFile(destinationFile))
    } catch (e: IOException) {
      ErrorHandler.handleError(this, e)
    }
  }

  override fun onCropImageComplete(view: CropImageView, result: CropResult) {
    val intent = Intent()
    // uriContent points at the cropped output. The caller reads it from the result Intent's data.
    intent.data = result.uriContent
    setResult(RESULT_OK, intent)
    finish()
  }

  companion object {
    enum class ImageType {
      USER_PROFILE_IMAGE,
      USER_CHAT_IMAGE,
      NEWS_COVER_IMAGE,
      USER_COVER_IMAGE
    }

    const val IMAGE_TYPE_EXTRA = "image_type_extra"

    const val REQUEST_CODE = 171

    @JvmStatic
    fun getStartIntentForProfileImage(context: Context, imageUriString: String): Intent =
      getIntent(imageUriString, context, ImageType.USER_PROFILE_IMAGE)

    @JvmStatic
    fun getStartIntentForCoverImage(context: Context, imageUriString: String): Intent =
      getIntent(imageUriString, context, ImageType.USER_COVER_IMAGE)

    @JvmStatic
    fun getStartIntentForChatImage(context: Context, imageUriString: String): Intent =
      getIntent(imageUriString, context, ImageType.USER_CHAT_IMAGE)

    @JvmStatic
    fun getStartIntentForNewsCover(context: Context, imageUriString: String): Intent =
      getIntent(imageUriString, context, ImageType.NEWS_COVER_IMAGE)

    /**
     * The string is parsed into a Uri and becomes the Intent data read in onCreate. The type goes
     * in as a Serializable enum extra.
     */
    private fun getIntent(imageUriString: String, context: Context, imageType: ImageType): Intent {
      val imageUri = imageUriString.toUri()
      val intent = Intent(context, ImageCropperActivity::class.java)
      intent.data = imageUri
      intent.putExtra(IMAGE_TYPE_EXTRA, imageType)
      return intent
    }
  }
}
