/*
 * Builds an intent that asks the system picker for openable image content, with multiple selection
 * as requested. It turns the returned Intent into a list of java.net.URI values, which is empty
 * when the result is not RESULT_OK or no intent came back.
 */
package com.vallelix.util.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.net.URI

class GetImageContract : ActivityResultContract<GetImageContract.Input, List<URI>>() {
    class Input(val isMultiple: Boolean)

    override fun createIntent(context: Context, input: Input): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.isMultiple)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<URI> {
        return if (intent == null || resultCode != Activity.RESULT_OK) {
            emptyList()
        } else {
            val uris = arrayListOf<URI>()
            val clipData = intent.clipData
            // When the clip data has items, as it usually does for multiple selection, every
            // item's URI is used and intent.data is ignored. Otherwise the single data URI, if
            // any, gives a list of one.
            if (clipData == null || clipData.itemCount <= 0) {
                val imageData = intent.data
                if (imageData != null) uris.add(URI(imageData.toString()))
            } else {
                for (i in 0..<clipData.itemCount) {
                    uris.add(URI(clipData.getItemAt(i).uri.toString()))
                }
            }
            uris
        }
    }
}
