/*
 * Holds the featured screen's render state: loading and error flags, the link and file lists, and
 * OneShot-wrapped navigation and failure events. Each construction, including copy(), builds a
 * fresh UiStateWithIdDelegate.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.ui.models.FileUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class FeaturedState(
    val isLoading: Boolean,
    val links: List<LinkUiModel>,
    val files: List<FileUiModel>,
    val isError: Boolean,
    val navigateToUrl: OneShot<String>,
    val navigateToFilePreview: OneShot<Pair<FileUiModel, String>>,
    val fileDownloadFailed: OneShot<Unit>,
    val nonValidUrl: OneShot<String>
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; with no files and no links it
     * is true.
     */
    val isEmpty = files.isEmpty() && links.isEmpty()
}
