/*
 * Shows a titled toolbar and plays the url from the intent in a VideoView with media controls,
 * loading an optional preview image with Glide. The preview and spinner stay up until the player
 * reports prepared; then both hide and playback starts. An error hides only the spinner and shows
 * a toast. The play position is written to the saved state and read back in the prepared listener,
 * so a recreated activity resumes where it stopped.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import dagger.android.AndroidInjection
import nl.vallelix.ritualsconnect.R

/**
 * Plays a video full screen, either an HLS stream (with the file's url shown as a still until
 * playback is ready) or a progressive file.
 */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing name extra gives an empty title.
        title = intent.getStringExtra(EXTRA_VIDEO_NAME).orEmpty()

        val preview = findViewById<ImageView>(R.id.previewImage)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Nothing is loaded when the preview extra is absent, as with progressive start intents.
        intent.getStringExtra(EXTRA_PREVIEW_URL)?.let { Glide.with(this).load(it).into(preview) }

        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.setOnPreparedListener {
            preview.visibility = View.GONE
            progressBar.visibility = View.GONE
            // savedInstanceState is captured from onCreate: null on first launch gives 0, while a
            // saved 42000 resumes 42 seconds in.
            videoView.seekTo(savedInstanceState?.getInt(STATE_POSITION) ?: 0)
            videoView.start()
        }
        videoView.setOnErrorListener { _, _, _ ->
            progressBar.visibility = View.GONE
            Toast.makeText(this, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
            // Returning true marks the error handled, so VideoView shows no dialog of its own.
            true
        }
        videoView.setVideoURI(Uri.parse(intent.getStringExtra(EXTRA_VIDEO_URL).orEmpty()))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Position is in milliseconds and is read back in the prepared listener.
        outState.putInt(STATE_POSITION, findViewById<VideoView>(R.id.videoView).currentPosition)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow simply finishes this activity instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_VIDEO_URL = "VIDEO_URL"
        private const val EXTRA_PREVIEW_URL = "PREVIEW_URL"
        private const val EXTRA_VIDEO_NAME = "VIDEO_NAME"
        private const val STATE_POSITION = "POSITION"

        @JvmStatic
        fun getStartIntentForHls(context: Context, videoUrl: String, previewUrl: String?, videoName: String?): Intent =
            Intent(context, VideoActivity::class.java)
                .putExtra(EXTRA_VIDEO_URL, videoUrl)
                .putExtra(EXTRA_PREVIEW_URL, previewUrl)
                .putExtra(EXTRA_VIDEO_NAME, videoName)

        @JvmStatic
        fun getStartIntentForProgressive(context: Context, videoUrl: String, videoName: String?): Intent =
            Intent(context, VideoActivity::class.java)
                .putExtra(EXTRA_VIDEO_URL, videoUrl)
                .putExtra(EXTRA_VIDEO_NAME, videoName)
    }
}
