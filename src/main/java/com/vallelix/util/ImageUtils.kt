/*
 * Creates empty timestamped JPEG files in a private temp_images directory under the app's files
 * directory, hands them to a camera app as FileProvider content URIs, opens message images in a
 * fullscreen viewer, and empties that directory on request. Both capture entry points go through
 * createEmptyPrivateImageFile, which goes through getTempPrivateImagesDir. Every capture target
 * therefore lands in the directory that deleteTempPicturesFromDisk later clears. The caller keeps
 * the returned File so it can read the picture once the request code comes back.
 */
package com.vallelix.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.module.data.model.api.response.MessageResponse
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import nl.vallelix.ritualsconnect.R

object ImageUtils {

    val TAG: String = ImageUtils::class.java.name

    const val IMAGE_CAPTURE_REQUEST_CODE = 301

    @JvmStatic
    fun dispatchCaptureImageIntent(activity: Activity): File? =
        dispatchCaptureImageIntent(activity, IMAGE_CAPTURE_REQUEST_CODE)

    @JvmStatic
    fun dispatchCaptureImageIntent(activity: Activity, requestCode: Int): File? {
        // returnedFile is set as soon as the file exists, so the File is still returned when no
        // camera app resolves; only an IOException while creating it leaves the result null.
        var returnedFile: File? = null
        var hasProblem = false
        try {
            val file = createEmptyPrivateImageFile(activity).also {
                returnedFile = it
            }
            val takePictureIntent = getCaptureImageIntent(activity, file)
            // resolveActivity gives null when no installed activity handles ACTION_IMAGE_CAPTURE,
            // and starting such an intent would throw.
            if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(takePictureIntent, requestCode)
            } else {
                Logger.reportWarning(TAG, "Problem taking a photo - cannot resolve Activity")
                hasProblem = true
            }
        } catch (e: IOException) {
            Logger.reportWarning(TAG, "Problem taking a photo", e)
            hasProblem = true
        }
        // One toast covers both failure paths.
        if (hasProblem) {
            Toast.makeText(activity, R.string.ERROR_TAKING_PICTURE, Toast.LENGTH_LONG).show()
        }
        return returnedFile
    }

    @JvmStatic
    fun getCaptureImageIntent(activity: Activity, destinationFile: File): Intent {
        // EXTRA_OUTPUT makes the camera write the full-size picture into the content URI; the
        // authority string has to be the one the FileProvider is registered under, or
        // getUriForFile throws.
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    activity,
                    "nl.vallelix.ritualsconnect.fileprovider",
                    destinationFile
                )
            )
        }
    }

    fun getCaptureImageUri(context: Context): Uri {
        val file = createEmptyPrivateImageFile(context)
        return FileProvider.getUriForFile(
            context,
            "nl.vallelix.ritualsconnect.fileprovider",
            file
        )
    }

    @JvmStatic
    fun createEmptyPrivateImageFile(context: Context): File {
        // createTempFile adds a random part between prefix and suffix, so two captures in the same
        // second still get distinct names of the form Image_yyyyMMdd_HHmmss_<random>.jpg.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "Image_${timeStamp}_"
        return File.createTempFile(
            imageFileName,
            ".jpg",
            getTempPrivateImagesDir(context)
        )
    }

    private fun addImageToAndroidGallery(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val file = File(path)
        val contentUri = Uri.fromFile(file)
        intent.data = contentUri
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun showFullScreenImages(context: Context, files: List<MessageResponse>?, selected: MessageResponse?) {
        // Only images can be opened full screen
        if (selected?.file?.type != MessageResponse.File.FileType.IMAGE) return

        selected.file ?: return

        // The lists hold only image attachments, in message order, so activeIndex counts images
        // only; for [text, imageA, imageB(selected)] the lists are [A, B] and activeIndex is 1.
        val activeImageFiles: MutableList<String> = ArrayList()
        val activeImageNames: MutableList<String> = ArrayList()
        var activeIndex = -1
        var imageIndex = 0
        files?.forEach {
            it.file ?: return@forEach

            if (it.file.type == MessageResponse.File.FileType.IMAGE) {
                activeImageFiles.add(it.file.fileUrl)
                activeImageNames.add(it.file.filename)
                // Matching uses equals on the file objects; if equal files occur twice, the last
                // one's position wins.
                if (it.file == selected.file) {
                    activeIndex = imageIndex
                }
                imageIndex++
            }
        }
        // The collection viewer is used only when there are at least two images and the selected
        // one was found among them; otherwise just the selected image is shown.
        context.startActivity(
            if (activeImageFiles.size > 1 && activeIndex != -1) {
                // The viewer shows a swipe-able collection.
                FullscreenImageActivity.getStartIntent(
                    context,
                    activeIndex,
                    activeImageFiles,
                    activeImageNames
                )
            } else {
                // The viewer shows just one image.
                FullscreenImageActivity.getStartIntent(
                    context,
                    selected.file.fileUrl,
                    selected.file.filename
                )
            }
        )
    }

    @JvmStatic
    fun deleteTempPicturesFromDisk(appContext: Context) {
        // Only entries directly inside the directory are deleted, and deleteSafely logs a failure
        // instead of throwing, so one undeletable file does not stop the rest.
        val tempPrivateImagesDir: File? = getTempPrivateImagesDir(appContext).takeIf { it.isDirectory }
        tempPrivateImagesDir?.listFiles()?.forEach {
            it.deleteSafely()
        }
    }

    private fun getTempPrivateImagesDir(context: Context): File {
        // mkdirs runs on every call and its result is ignored; it simply returns false when the
        // directory already exists.
        return File(context.filesDir, "temp_images").also {
            it.mkdirs()
        }
    }
}
