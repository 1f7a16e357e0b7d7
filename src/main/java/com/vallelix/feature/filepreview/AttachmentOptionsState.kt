/*
 * Holds one-shot signals for a started download and for the latest download error.
 */
package com.vallelix.feature.filepreview

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class AttachmentOptionsState(
    val downloadStarted: OneShot<Unit>,
    val error: OneShot<Throwable>
) :
    UiStateWithId by UiStateWithIdDelegate()
