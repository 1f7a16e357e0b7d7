/*
 * onCreate registers for download-completion broadcasts and, on a fresh start, asks the view model
 * to start the download. The id reported back through the state is stored, so the receiver handles
 * only that download. On completion the receiver resolves the file's URI and passes it to the view
 * model. The state then drives showPreview, which records the URI, refreshes the menu and loads
 * the PDF view. downloadId and fileUri survive recreation through the saved state.
 */
package com.vallelix.feature.filepreview

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.PermissionUtil
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityFilePreviewBinding

/**
 * Downloads a file to a temporary location through DownloadManager and shows it in the PDF view;
 * the menu copies the downloaded file to the public Downloads folder.
 */
class FilePreviewActivity : AppCompatActivity(), Observer<FilePreviewState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private lateinit var binding: ActivityFilePreviewBinding

    /**
     * Lazy, so the factory is read only after AndroidInjection.inject in onCreate has set it.
     */
    private val viewModel: FilePreviewViewModel by lazy {
        ViewModelProvider(this, viewModelsFactory)[FilePreviewViewModel::class.java]
    }

    private val fileName: String by lazy { intent.getStringExtra(EXTRA_FILE_NAME).orEmpty() }

    /**
     * Null until the state reports an id. Until then the receiver's comparison never matches, so
     * every completion broadcast is ignored.
     */
    private var downloadId: Long? = null
    /**
     * Set only by showPreview. When it is non-null, the download menu action is shown and the URI
     * is saved across recreation.
     */
    private var fileUri: Uri? = null

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -1 is the fallback when the broadcast carries no id.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            // Completions of any other download are ignored.
            if (id != downloadId) return
            // getUriForDownloadedFile returns null when the download did not finish successfully,
            // so null is treated as a failure.
            val uri = (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).getUriForDownloadedFile(id)
            if (uri == null) {
                Toast.makeText(this@FilePreviewActivity, R.string.ERROR_DOWNLOAD_FAILED, Toast.LENGTH_LONG).show()
                finish()
            } else {
                // The URI is not shown here directly; it goes through the view model.
                viewModel.displayPreview(uri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, as dagger-android requires, so viewModelsFactory is set
        // before anything reads viewModel.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityFilePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = fileName
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // Registered before the download is started below, so its completion broadcast can reach
        // the receiver; onDestroy unregisters it.
        ContextCompat.registerReceiver(
            this,
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
        viewModel.observeUiState(this, this)

        // Only a fresh start downloads. After recreation the saved id and URI are restored
        // instead, and a file that was already downloaded is shown again without downloading it
        // anew.
        if (savedInstanceState == null) {
            viewModel.startFileDownload(
                intent.getStringExtra(EXTRA_FILE_URL).orEmpty(),
                fileName,
                intent.getStringExtra(EXTRA_MIME_TYPE).orEmpty(),
                intent.getStringExtra(EXTRA_NETWORK_EID).orEmpty()
            )
        } else {
            // -1 marks an absent id, because onSaveInstanceState writes the key only when an id
            // exists.
            downloadId = savedInstanceState.getLong(STATE_DOWNLOAD_ID, -1L).takeIf { it != -1L }
            savedInstanceState.getParcelable<Uri>(STATE_FILE_URI)?.let(::showPreview)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        downloadId?.let { outState.putLong(STATE_DOWNLOAD_ID, it) }
        // May store null; on restore the null URI then skips showPreview.
        outState.putParcelable(STATE_FILE_URI, fileUri)
    }

    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    /**
     * isLoading is applied on every state. Each of the three indexed reads may give null, and only
     * non-null values are acted on: store the download id, show the file, or report the completed
     * copy.
     */
    override fun onChanged(value: FilePreviewState) {
        setLoading(value.isLoading)
        value.startFileDownload[value]?.let { downloadId = it }
        value.fileUri[value]?.let(::showPreview)
        value.copyCompleted[value]?.let {
            Toast.makeText(this, getString(R.string.FILE_SAVED_TO_DOWNLOADS, it), Toast.LENGTH_LONG).show()
        }
    }

    private fun setLoading(isLoading: Boolean) {
        val visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.horizontalProgressBar.visibility = visibility
        binding.textLoading.visibility = visibility
    }

    private fun showPreview(uri: Uri) {
        // Recorded before the menu is invalidated, so onCreateOptionsMenu sees the URI and shows
        // the download action.
        fileUri = uri
        invalidateOptionsMenu()
        // The loading indicator stays visible until the PDF view reports a load. A load error
        // shows a toast and closes the screen.
        binding.pdfView.fromUri(uri)
            .onLoad { setLoading(false) }
            .onError {
                Toast.makeText(this, R.string.ERROR_DOWNLOAD_UNKNOWN, Toast.LENGTH_LONG).show()
                finish()
            }
            .load()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.file_preview_menu, menu)
        // Hidden until a file URI exists, because copying needs one.
        menu.findItem(R.id.actionDownload).isVisible = fileUri != null
        NetworkColorUtils.setMenuIconsTint(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }

        R.id.actionDownload -> {
            val uri = fileUri
            // The copy starts only when ensureStoragePermission returns true. Otherwise the tap is
            // still consumed and nothing is copied.
            if (uri != null && PermissionUtil.ensureStoragePermission(this)) {
                viewModel.copyToDownloads(fileName, uri)
            }
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_FILE_URL = "FILE_URL"
        private const val EXTRA_FILE_NAME = "FILE_NAME"
        private const val EXTRA_MIME_TYPE = "MIME_TYPE"
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val STATE_DOWNLOAD_ID = "DOWNLOAD_ID"
        private const val STATE_FILE_URI = "FILE_URI"

        @JvmStatic
        fun getStartIntent(
            context: Context,
            fileUrl: String,
            fileName: String,
            mimeType: String,
            networkEid: String
        ): Intent = Intent(context, FilePreviewActivity::class.java)
            .putExtra(EXTRA_FILE_URL, fileUrl)
            .putExtra(EXTRA_FILE_NAME, fileName)
            .putExtra(EXTRA_MIME_TYPE, mimeType)
            .putExtra(EXTRA_NETWORK_EID, networkEid)
    }
}
