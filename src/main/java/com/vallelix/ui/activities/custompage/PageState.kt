/*
 * Holds what the custom page screen shows: body, icon, title, attachments and their MIME types
 * keyed by name, plus OneShot-wrapped permission, error and navigation values.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The UiStateWithId members are implemented by delegating to a new UiStateWithIdDelegate.
 */
data class PageState(
    val body: String,
    val icon: String,
    val title: String,
    val attachmentNameToMimeTypeMap: Map<String, String>,
    val askForStoragePermission: OneShot<Unit>,
    val error: OneShot<Throwable>,
    val navigateTo: OneShot<NavigateTo>,
    val attachments: List<AttachmentModel>
) : UiStateWithId by UiStateWithIdDelegate()
