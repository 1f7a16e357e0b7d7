/*
 * Preview screen state: a loading flag plus OneShot values for the download id, the file uri and
 * the copied file name, with id handling delegated.
 */
package com.vallelix.feature.filepreview

import android.net.Uri

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class FilePreviewState(
    val isLoading: Boolean,
    val startFileDownload: OneShot<Long?>,
    val fileUri: OneShot<Uri?>,
    val copyCompleted: OneShot<String?>
) : UiStateWithId by UiStateWithIdDelegate()
