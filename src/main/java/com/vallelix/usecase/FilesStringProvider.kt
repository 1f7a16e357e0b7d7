/*
 * Builds display text for file listings: a breadcrumb path with arrow icons between the segments,
 * and file sizes in a readable form. formatPath first normalises the path list and then hands it
 * to formatNormalisedPath, which lays the names out as spannable text.
 */
package com.vallelix.usecase

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getDrawableCompat
import com.vallelix.extensions.setTintCompat
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.ui.view.customView.CenteredImageSpan
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class FilesStringProvider @Inject constructor(private val context: Context) {

    fun formatPath(path: List<FileModel.PathItem>): CharSequence {
        if (path.isEmpty()) return ""

        val normalisedPath = ArrayList<FileModel.PathItem>(path.size)

        // An empty root name stands for the network itself
        if (path[0].name.isEmpty()) {
            normalisedPath.add(FileModel.PathItem(path[0].eid, context.getString(R.string.FILE_VIEWER_NETWORK_TITLE)))
        } else {
            normalisedPath.add(path[0])
        }

        // Paths with more than three items collapse to the root, an ellipsis item and the last
        // item; for example [A, B, C, D, E] becomes [A, ..., E]. Shorter paths keep every item,
        // and a one-item path adds nothing here because subList(1, 1) is empty.
        if (path.size > 3) {
            normalisedPath.add(FileModel.PathItem("", "..."))
            normalisedPath.add(path[path.size - 1])
        } else {
            normalisedPath.addAll(path.subList(1, path.size))
        }

        return formatNormalisedPath(normalisedPath)
    }

    private fun formatNormalisedPath(normalisedPath: List<FileModel.PathItem>): SpannableStringBuilder {
        val strBuilder = SpannableStringBuilder()

        for (i in 0..normalisedPath.size - 1) {
            strBuilder.append(normalisedPath[i].name)

            // The separator goes only between names, so the last name has no trailing arrow.
            if (i != normalisedPath.size - 1) {
                strBuilder.append("     ")

                context.getDrawableCompat(R.drawable.arrow_right)
                    ?.setTintCompat(context.getColorCompat(R.color.silver_chalice))

                // The span covers the third of the five spaces, which centres the arrow in the
                // gap; after "Net" plus five spaces the length is 8, so the span is [5, 6).
                strBuilder.setSpan(CenteredImageSpan(context, R.drawable.arrow_right), strBuilder.length - 2 - 1, strBuilder.length - 2, 0)
            }
        }

        return strBuilder
    }

    fun getFileSize(size: Long): String {
        return Formatter.formatFileSize(context, size)
    }
}
